/*
 * Builds ARActivity with camera permission and a registered video source, then walks the scene's
 * node tree to find the video node and count the rendered nodes. It checks that the shared video
 * player stops on pause and plays again on resume. It then projects the video node's world
 * position to screen coordinates and sends a touch there. It expects the activity to start a VIEW
 * intent for the video's url.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;
import com.zapek.android.gvamobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import ch.norberen.ar.VideoNode;
import ch.norberen.fragment.SceneArFragment;
import sceneform.video.VideoPlayerNode;
import sceneform.video.VideoRenderables;

/** J33: the AR scene is built with its video, the shared player runs, and a tap on the video opens its url. */
@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {

    /**
     * Walks the tree depth first and adds each parent before its children, so the list holds every
     * node under the scene.
     */
    private static void collect(List<Node> nodes, List<Node> into) {
        for (Node node : nodes) {
            into.add(node);
            collect(node.getChildren(), into);
        }
    }

    @Test
    public void sceneShowsTheVideoAndATapOpensItsUrl() {
        // The permission is granted before the activity is built, because setup runs its whole
        // creation at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers the video url with ShadowMediaPlayer as a 60000 ms source with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://airport.example/100ans/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<ARActivity> controller = Robolectric.buildActivity(ARActivity.class).setup();
        // Running the main looper's pending work lets the scene finish building before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        SceneArFragment fragment = (SceneArFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.ar_fragment);
        ArSceneView view = fragment.getArSceneView();
        List<Node> nodes = new ArrayList<>();
        collect(view.getScene().getChildren(), nodes);
        VideoNode video = (VideoNode) nodes.stream().filter(n -> n instanceof VideoNode).findFirst().orElse(null);
        assertNotNull(video);
        // Seven nodes must either carry a renderable or be the video player node.
        assertEquals(7, nodes.stream().filter(n -> n.getRenderable() != null || n instanceof VideoPlayerNode).count());
        assertTrue(VideoRenderables.INSTANCE.getVideoPlayer().isPlaying());

        // The shared player must stop with the activity's pause and play again on resume.
        controller.pause();
        assertFalse(VideoRenderables.INSTANCE.getVideoPlayer().isPlaying());
        controller.resume();
        assertTrue(VideoRenderables.INSTANCE.getVideoPlayer().isPlaying());

        // worldToScreenPoint gives the video node's position in view pixels, where the touch is
        // aimed.
        Vector3 at = view.getScene().getCamera().worldToScreenPoint(video.getWorldPosition());
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP event at that point is sent, with meta state 0, and the test expects
        // that alone to trigger the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));

        // The next started activity must be a VIEW intent whose data is the video node's url.
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(video.getUrl(), browser.getDataString());
    }
}
