package com.zennomex.baselibrary.dto;

/**
 * Base of the server's answers. A business error comes as {"failed":true,"message":...};
 * failed is null on success.
 */
public class Response {

    private Boolean failed;
    private String message;

    public Boolean isFailed() {
        return failed;
    }

    public String getMessage() {
        return message;
    }
}
