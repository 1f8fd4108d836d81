/*
 * Abstract Sceneform Node subclass with no members of its own; VideoPlayerNode extends it.
 */
package sceneform.video

import android.annotation.TargetApi
import android.os.Build
import com.google.ar.sceneform.Node

@TargetApi(Build.VERSION_CODES.N)
abstract class VideoRenderNode : Node() {
}
