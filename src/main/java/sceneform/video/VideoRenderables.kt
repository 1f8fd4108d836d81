/*
 * Holds the renderables and the MediaPlayer shared by the video nodes, all created by a single
 * init call. init starts every asynchronous load, wires the player's output surface to an external
 * texture and returns one future covering all six renderable loads. The lateinit fields must not
 * be read before init has run, and the renderable futures must complete before their results are
 * used.
 */
package sceneform.video

import android.annotation.TargetApi
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import com.google.ar.sceneform.R
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import java.util.concurrent.CompletableFuture

@TargetApi(Build.VERSION_CODES.N)
object VideoRenderables {

    /**
     * Every lateinit field here is assigned only in init; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoRenderable: CompletableFuture<ModelRenderable>
    lateinit var topLeftImageRenderable: CompletableFuture<ViewRenderable>
    lateinit var topRightImageRenderable: CompletableFuture<ViewRenderable>
    lateinit var bottomLeftImageRenderable: CompletableFuture<ViewRenderable>
    lateinit var bottomRightImageRenderable: CompletableFuture<ViewRenderable>
    lateinit var backgroundRendereable: CompletableFuture<ModelRenderable>
    lateinit var videoPlayer: MediaPlayer

    /**
     * Binds the external texture to the material parameter named viewTexture, so the model
     * displays what the player draws into the texture's surface.
     */
    private fun applyVideoTexture(texture: ExternalTexture, renderable: ModelRenderable) {
        renderable.material.apply {
            setExternalTexture("viewTexture", texture)
        }
    }

    fun init(context: Context): CompletableFuture<Void> {
        backgroundRendereable =
            ModelRenderable.builder().setSource(context, Uri.parse("heart.sfb")).build()

        // One texture links the player to the model: the player renders frames into
        // texture.surface, and applyVideoTexture later binds that same texture to the model's
        // material.
        val texture = ExternalTexture()
        videoPlayer = MediaPlayer().apply {
            setSurface(texture.surface)
            // With looping on, playback restarts from the beginning at the end of the media
            // instead of stopping.
            isLooping = true
        }

        videoRenderable = ModelRenderable.builder()
            .setSource(context, R.raw.sceneform_view_renderable)
            .build()

        // Each of the four overlays is built separately from the same layout, so each has its own
        // view instance, centred vertically.
        topLeftImageRenderable = ViewRenderable.builder()
            .setView(context, com.zapek.android.gvamobile.R.layout.view_overlay_image)
            .setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER)
            .build()

        topRightImageRenderable = ViewRenderable.builder()
            .setView(context, com.zapek.android.gvamobile.R.layout.view_overlay_image)
            .setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER)
            .build()

        bottomLeftImageRenderable = ViewRenderable.builder()
            .setView(context, com.zapek.android.gvamobile.R.layout.view_overlay_image)
            .setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER)
            .build()

        bottomRightImageRenderable = ViewRenderable.builder()
            .setView(context, com.zapek.android.gvamobile.R.layout.view_overlay_image)
            .setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER)
            .build()

        // The texture is attached only after the model finishes loading; the future returned below
        // tracks the six loads, not this binding stage.
        videoRenderable.thenAccept { renderable -> applyVideoTexture(texture, renderable) }
        // Completes once all six loads finish, and completes exceptionally if any one of them
        // fails.
        return CompletableFuture.allOf(
            backgroundRendereable,
            videoRenderable,
            topLeftImageRenderable,
            topRightImageRenderable,
            bottomLeftImageRenderable,
            bottomRightImageRenderable
        )
    }

    private val TV_ROTATION = Quaternion(Vector3(1f, 0f, 0f), -90.0f)
}
