/*
 * Shows a full-height survey prompt as a bottom sheet with accept, decline and close buttons.
 * onCreateView inflates the layout and stores it in rootView. onViewCreated then binds the buttons
 * through that stored view, so it depends on onCreateView having run first. onCreateDialog
 * registers a show listener that expands the sheet and skips its collapsed state. Accept and
 * decline both call setShowMay24Survey(true); accept also opens the survey in a browser, decline
 * dismisses the sheet, and close only dismisses it.
 */
package survey.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import ch.norberen.data.GvappDataManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zapek.android.gvamobile.R

class SurveyBottomSheet: BottomSheetDialogFragment() {

    private var rootView: View? = null

    /**
     * Runs on show, when the Material sheet container exists; the non-null assertion throws if
     * that id is missing from the dialog.
     */
    private fun setupBottomSheet(bottomSheetDialog: BottomSheetDialog, dialog: DialogInterface) {
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!

        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Opening expanded with skipCollapsed means a downward drag hides the sheet in one step
        // instead of stopping at a collapsed height.
        behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = true
        }
    }

    private fun onAcceptClicked(view: View) {
        GvappDataManager.getInstance().setShowMay24Survey(true)
        openSurvey()
    }

    private fun onDeclineClicked(view: View) {
        GvappDataManager.getInstance().setShowMay24Survey(true)
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun openSurvey() {
        // The intent is started only while the fragment is attached to an activity; otherwise the
        // tap does nothing.
        activity?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://survey.example/to/form#ticket=xxxxx")))
        }
    }

    private fun bindButtons() {
        // If rootView is still null, these lookups return null and no listeners are attached.
        val acceptButton = rootView?.findViewById<AppCompatButton>(R.id.survey_accept_button)
        val declineButton = rootView?.findViewById<AppCompatButton>(R.id.survey_decline_button)
        val closeButton = rootView?.findViewById<AppCompatImageButton>(R.id.survey_close_button)

        acceptButton?.setOnClickListener { onAcceptClicked(it) }
        declineButton?.setOnClickListener { onDeclineClicked(it) }
        closeButton?.setOnClickListener { onCloseClicked(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_may24_survey, container, false)
            .also { this.rootView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindButtons()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container only exists once the dialog is shown, so its setup is deferred to
        // this listener.
        dialog.setOnShowListener { dialogInterface -> setupBottomSheet(dialog, dialogInterface) }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
