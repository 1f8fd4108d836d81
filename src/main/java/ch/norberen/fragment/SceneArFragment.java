/*
 * Builds an AR scene of a video panel, a larger backdrop behind it and four small corner images,
 * all children of one root node, and adds that root to the ArSceneView only after the shared
 * MediaPlayer has prepared the video. The chain is onViewCreated, then renderable loading, then
 * buildScene, then the prepared listener, and each step checks that the view still exists because
 * the fragment's view may be destroyed while one is pending. Only onStart, onResume and onPause
 * touch the scene after that.
 */
package ch.norberen.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ch.norberen.ar.VideoNode;

import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

import java.io.IOException;

import sceneform.video.VideoPlayerNode;
import sceneform.video.VideoRenderables;

/**
 * The AR scene: the video in front of the camera, on its background and framed by four corner
 * images. The renderables load through VideoRenderables; the shared player streams the video
 * node's url, and the content joins the scene once the player is prepared. The content is
 * disabled while the fragment is paused, so the video pauses with it.
 */
public class SceneArFragment extends Fragment {

    private static final String TAG = "SceneArFragment";
    private static final String VIDEO_URL = "https://airport.example/100ans/video.mp4";

    private ArSceneView arSceneView;
    /**
     * Set from outside; null means nothing runs in onStart.
     */
    private Runnable onStarted;
    /**
     * Stays null until the player is prepared, so onResume and onPause do nothing before the scene
     * is attached.
     */
    private Node content;

    /**
     * The callback runs each time the fragment starts, when its scene exists.
     */
    public void setOnStarted(Runnable onStarted) {
        this.onStarted = onStarted;
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arSceneView = new ArSceneView(inflater.getContext());
        return arSceneView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // buildScene runs when loading completes, which may be after onDestroyView; it checks
        // arSceneView for that case.
        VideoRenderables.INSTANCE.init(requireContext()).thenAccept(loaded -> buildScene());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (onStarted != null) {
            onStarted.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (content != null) {
            content.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (content != null) {
            content.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the root removes every child node with it, and clearing the field keeps
        // onResume from re-enabling a detached scene.
        if (content != null) {
            content.setParent(null);
            content = null;
        }
        // The player is shared through VideoRenderables, so this releases it for every user, not
        // only this fragment.
        VideoRenderables.INSTANCE.getVideoPlayer().release();
        // A null view turns any pending buildScene or prepared callback into a no-op.
        arSceneView = null;
    }

    private void buildScene() {
        if (arSceneView == null) {
            return;
        }
        VideoRenderables renderables = VideoRenderables.INSTANCE;
        Node scene = new Node();
        // The root sits 2 units along negative z; every child position below is relative to it.
        scene.setLocalPosition(new Vector3(0f, 0f, -2f));
        // At z -0.05 the backdrop lies just behind the video plane, and scale 1.4 against the
        // video's 1 makes its edges show around it.
        addNode(scene, new Node(), renderables.getBackgroundRendereable().join(), 0f, 0f, -0.05f, 1.4f);

        VideoNode video = new VideoNode(VIDEO_URL);
        addNode(scene, video, renderables.getVideoRenderable().join(), 0f, 0f, 0f, 1f);
        video.addChild(new VideoPlayerNode());

        // The corners sit at x ±0.6 and y ±0.45 with size 0.2, so each image is 0.2 by 0.1125.
        addNode(scene, new Node(), renderables.getTopLeftImageRenderable().join(), -0.6f, 0.45f, 0f, 0.2f);
        addNode(scene, new Node(), renderables.getTopRightImageRenderable().join(), 0.6f, 0.45f, 0f, 0.2f);
        addNode(scene, new Node(), renderables.getBottomLeftImageRenderable().join(), -0.6f, -0.45f, 0f, 0.2f);
        addNode(scene, new Node(), renderables.getBottomRightImageRenderable().join(), 0.6f, -0.45f, 0f, 0.2f);

        MediaPlayer player = renderables.getVideoPlayer();
        try {
            player.setDataSource(video.getUrl());
        } catch (IOException e) {
            Log.e(TAG, "Video not readable: " + video.getUrl(), e);
            // Without a data source nothing is prepared, so the scene is never attached.
            return;
        }
        player.setOnPreparedListener(mp -> {
            // Preparation is asynchronous, so the view may already be gone when it finishes.
            if (arSceneView != null) {
                content = scene;
                // Matches the lifecycle at attach time, so a pause that happened during
                // preparation keeps the content disabled.
                scene.setEnabled(isResumed());
                arSceneView.getScene().addChild(scene);
            }
        });
        player.prepareAsync();
    }

    private static void addNode(Node parent, Node node, Renderable renderable, float x, float y, float z, float size) {
        node.setRenderable(renderable);
        node.setLocalPosition(new Vector3(x, y, z));
        // Height is always 0.5625 times width: size 1 gives 1 by 0.5625, size 1.4 gives 1.4 by
        // 0.7875.
        node.setLocalScale(new Vector3(size, size * 0.5625f, 1f));
        parent.addChild(node);
    }
}
