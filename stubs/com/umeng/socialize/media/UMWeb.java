// Stand-in for Umeng's UMWeb: a link to share with its title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {
    final String url;
    final String title;
    final String description;
    final UMImage thumb;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
