// Stand-in for the Vungle publisher SDK: the ad event listener.
package com.vungle.publisher;

public interface EventListener {
    void onAdUnavailable(String reason);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdEnd(boolean wasCallToActionClicked);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
