/*
 * Starts the shared video player when this node is activated and pauses it on deactivation,
 * checking isPlaying first so each call only changes the player's state when needed.
 */
package sceneform.video

import android.annotation.TargetApi
import android.os.Build

@TargetApi(Build.VERSION_CODES.N)
class VideoPlayerNode : VideoRenderNode() {

    var url: String? = null
        private set

    public override fun onActivate() {
        super.onActivate()
        if(!VideoRenderables.videoPlayer.isPlaying) {
            VideoRenderables.videoPlayer.start()
        }
    }

    public override fun onDeactivate() {
        super.onDeactivate()
        if(VideoRenderables.videoPlayer.isPlaying) {
            VideoRenderables.videoPlayer.pause()
        }
    }
}
