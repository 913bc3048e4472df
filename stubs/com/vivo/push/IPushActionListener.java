// Stand-in for the vivo push SDK's IPushActionListener: the outcome (0 = success) of turning push on or off.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
