/*
 * Hosts an AR view that keeps the screen on, logs an analytics screen view on each resume and
 * opens a video node's URL in a browser when that node is tapped. getViewId and startAr override
 * the base activity; startAr installs the AR fragment and attaches the tap handler once the
 * fragment reports it has started.
 */
package ch.norberen.gvapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import ch.norberen.ar.VideoNode
import ch.norberen.fragment.SceneArFragment
import com.google.ar.sceneform.HitTestResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.zapek.android.gvamobile.R

class ARActivity : ArBaseActivity() {

    private val layoutResId: Int = R.layout.activity_augmented_reality
    private lateinit var arFragment: SceneArFragment


    /**
     * Set in onCreate, which runs before onResume reads it.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun getViewId(): Int = layoutResId

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // configure analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is logged again.
        mFirebaseAnalytics.logEvent("v_ARView", null)
        mFirebaseAnalytics.setCurrentScreen(this, "ARView", null)
    }

    override fun startAr() {
        arFragment = SceneArFragment()
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.ar_fragment, arFragment)
            commit()
        }
        // The listener is attached in the started callback because commit is asynchronous, so the
        // fragment is not yet attached when commit returns.
        arFragment.setOnStarted {
            arFragment.getArSceneView().getScene().setOnTouchListener { hit, event -> openVideoUrlOnTap(hit, event) }
        }
    }

    /**
     * Opens the URL of a tapped video node
     * @param hitResult [HitTestResult]
     * @param motionEvent [MotionEvent]
     */

    private fun openVideoUrlOnTap(hitResult: HitTestResult, motionEvent: MotionEvent): Boolean {
        hitResult.node?.let {
            if(it is VideoNode){
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it.url))
                startActivity(browserIntent)
            }
        }

        // Returns true for every touch, including misses and non-video nodes, so the event is
        // reported as consumed.
        return true
    }
}
