package ch.norberen.gvapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;

import ch.norberen.aklibrary.utilities.AkNetworkUtilities;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zapek.android.gvamobile.R;

import app.viewmodel.FeedbackViewModel;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Gestion de l'écran d'envoi d'un avis.
 * 
 */
public class ExtraAvisActivity extends Gvapp2Activity {
	/**
	 * Indexed 0 to 4 in the same order as the flags from feedbackModel.getAvis(). refreshFaceButtons
	 * reads both arrays with the same index.
	 */
	private Button[] faceButtons; //Le tableau contenant les 5 boutons de notation
	private FeedbackViewModel feedbackModel;

	/**
	 * Initialisation des boutons d'envoi de l'avis
	 *
	 */
	private void setupSendButtons() {				
		//Initialisation de l'event du bouton Envoyer
		Button b = findViewById(R.id.extra_avis_send);
		b.setTypeface(ResourcesCompat.getFont(this, R.font.universcom57condensed));
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Without a connection only the noconnexion toast is shown and the model is never
				// called.
				if (AkNetworkUtilities.isNetworkAvailable(ExtraAvisActivity.this)) {
					feedbackModel.sendFeedBack(
						getFieldText(R.id.extra_avis_name),
						getFieldText(R.id.extra_avis_mail),
						getFieldText(R.id.extra_avis_texte),
						new FeedbackViewModel.FeedbackCallback() {
							@Override
							public void onFeedbackError(int code, String message) {
								// Codes -21 and -42 each get their own fixed message. Any other
								// code keeps the message sent with it, and falls back to the
								// generic failure text only when that message is null.
								switch (code) {
									case -21: message = getResources().getString(R.string.extra_avis_toast_nonote); break;
									case -42: message = getResources().getString(R.string.extra_avis_toast_already); break;
									default:
										if(message == null) {
											message = getResources().getString(R.string.extra_avis_toast_ko);
										}
									break;
								}

								// A final copy is needed because message is reassigned above and
								// the Runnable must capture a value that does not change.
								final String text = message;
								// The toast is posted to the UI thread, so the callback can be
								// invoked from any thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ExtraAvisActivity.this, text, Toast.LENGTH_LONG).show();
									}
								});
							}

							@Override
							public void onFeedbackSended() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ExtraAvisActivity.this, getResources().getString(R.string.extra_avis_toast_ok), Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					);
				} else {
					Toast.makeText(ExtraAvisActivity.this, getResources().getString(R.string.noconnexion), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Button gPlay = findViewById(R.id.extra_avis_gplay_send);
		gPlay.setTypeface(ResourcesCompat.getFont(this, R.font.universcom57condensed));
		gPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.gvamobile"));
				startActivity(browserIntent);
			}
		});
	}

	private void setupPictureButton() {
		RelativeLayout fl = findViewById(R.id.main_picture_layout);
		fl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The gallery opens only after READ_EXTERNAL_STORAGE is granted. A denial does
				// nothing.
				PermissionListener permissionListener = new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						openGallery();
					}

					@Override
					public void onPermissionDenied(List<String> deniedPermissions) {

					}
				};

				TedPermission.Builder builder = TedPermission.with(ExtraAvisActivity.this);
				builder.setPermissionListener(permissionListener)
						.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).check();
			}
		});
	}
	
	/**
	 * Decodes a photo, downsampling it until both sides are below 1024 pixels
	 */
	public Bitmap decodeUri(Uri selectedImage) {

		// Decode image size
		Bitmap b = null;
		ParcelFileDescriptor parcelFileDescriptor = null;
		try {
			parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			
			
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into o, without allocating pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o);
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves both sides until each is under 1024, doubling scale each time. Example:
			// 3000x2000 becomes 1500x1000 (scale 2), then 750x500 (scale 4). An image already
			// under 1024 on both sides keeps scale 1.
			while (true) {
				if (width_tmp < 1024 && height_tmp < 1024)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// Stays null if this decode fails, and showPreview then leaves the preview hidden.
			b = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o2);

		} catch (FileNotFoundException e) {} 
		finally {
			   // The descriptor is closed on every path and a failing close is ignored. b stays
			   // null when the file could not be opened.
			   if(parcelFileDescriptor != null){
			       try {
			    	   parcelFileDescriptor.close();
			       } catch (IOException e) {
			       }
			    }
			}
			return b;
		}
	
	public String getImagePath(Uri uri) {

		// Takes the first column of the first row as the document id and keeps only the part after
		// the last ':'. For example, "image:42" becomes "42", and an id without ':' is kept whole.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();

		String document_id = cursor.getString(0);
		document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
		cursor.close();

		// Looks that id up in the external images table to read its file path from the DATA
		// column. A document that is not in that table gives no row, and the path stays null.
		cursor = getContentResolver().query(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				"_id = ? ", new String[] { document_id }, null);
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		cursor.close();

		return path;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	    // Result code is RESULT_OK only if the user selects an Image
	    if ((requestCode == 1 || requestCode == 4) && resultCode == Activity.RESULT_OK && null != data) { // Photo from Gallery
	            // Get the Image from data
	            Uri imageUri = data.getData();
				// The path is stored in the model before the preview is decoded, so it is kept
				// even when no preview can be shown.
				if (imageUri != null) {
					feedbackModel.setImage(getImagePath(imageUri));

					showPreview(imageUri);
				}
	    } else {
	    	// Any other request code, a cancelled pick or a missing result is left to the parent
	    	// class.
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.activity_extra_avis);

		feedbackModel = ViewModelProviders
				.of(this)
				.get(FeedbackViewModel.class);

		setBackToolbar();
		
		// Must run before refreshFaceButtons, which indexes the faceButtons filled here.
		setupFaceButtons();
		refreshFaceButtons();
		setupPictureButton();
		setupSendButtons();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		sendCurrentScreenToFirebaseAnalytics(this, "ExtraAvisView");
	}
	
	private String getFieldText(int id) {
		EditText editText = findViewById(id);
		return editText.getText().toString();
	}
	
	/**
	 * On ouvre la galerie pour sélectionner une photo pour la joindre à l'avis
	 */
	private void openGallery() {
       // Before API 19 the picker uses ACTION_GET_CONTENT with request code 1, and from 19 on
       // ACTION_OPEN_DOCUMENT with code 4. onActivityResult accepts both codes.
       if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
           Intent intent = new Intent();
           intent.setType("image/*");
           intent.setAction(Intent.ACTION_GET_CONTENT);
           startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 1);
       } else {
           Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
           intent.addCategory(Intent.CATEGORY_OPENABLE);
           intent.setType("image/*");
           startActivityForResult(intent, 4);
       }
	}

	/**
	 * Fonction contenant les évenements sur les composants du layout 
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupFaceButtons() {
		
		faceButtons = new Button[5];
		faceButtons[0] = findViewById(R.id.face_button1);
		faceButtons[1] = findViewById(R.id.face_button2);
		faceButtons[2] = findViewById(R.id.face_button3);
		faceButtons[3] = findViewById(R.id.face_button4);
		faceButtons[4] = findViewById(R.id.face_button5);

		for (int i = 0; i < 5; i++) {
			final int avisIndex = i;
			faceButtons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//On inverse la variable contenant l'avis
					feedbackModel.toggleAvis(avisIndex);
					//On met à jour l'image des boutons
					refreshFaceButtons();
				}
			});
		}
		
		EditText et = findViewById(R.id.extra_avis_texte);
		et.setOnTouchListener(new View.OnTouchListener () {
	        public boolean onTouch(View v, MotionEvent event) {
	            if (v.getId() == R.id.extra_avis_texte) {
	                // While the finger is down, parents may not intercept, so the text field can
	                // scroll inside a scrolling parent. Interception is allowed again on
	                // ACTION_UP.
	                v.getParent().requestDisallowInterceptTouchEvent(true);
	                switch (event.getAction() & MotionEvent.ACTION_MASK) {
	                case MotionEvent.ACTION_UP:
	                    v.getParent().requestDisallowInterceptTouchEvent(false);
	                break;
	                }
	            }
	            // Returning false keeps the field's own touch handling.
	            return false;
	        }
	    });
		
		/**
		 * On va cacher le clavier à chaque ouverture de cette vue
		 */
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Initialisation des boutons avec le paramètre précédement enregistré
	 */
	private void refreshFaceButtons() {
		//On parcourt les boutons
		for (int i = 0; i < feedbackModel.getAvis().length; i++) {

			//Si le bouton est sélectionné, on change l'image du bouton -> ON
			if (feedbackModel.getAvis()[i]) {
				// Drawable names use the 1-based index, so a selected index 0 gives
				// "ico_avis1_on". The loop follows getAvis().length, which must not exceed the
				// five entries of faceButtons.
				faceButtons[i].setBackgroundResource(getResources().getIdentifier("ico_avis" + (i + 1) + "_on", "drawable", getPackageName())); 
			} 
			//Si le bouton n'est pas sélectionné, on change l'image du bouton -> OFF
			else { 
				faceButtons[i].setBackgroundResource(getResources().getIdentifier("ico_avis" + (i + 1) + "_off", "drawable", getPackageName())); 
			}
		}
	}
	
	/**
	 * Affiche l'aperçu de la photo sélectionnée
	 */
	private void showPreview(Uri uri) {
		Bitmap bitmap = decodeUri(uri);
		
		if(bitmap != null) {
			ImageView img = findViewById(R.id.image_preview);
			img.setVisibility(View.VISIBLE);
			img.setImageBitmap(bitmap);
		}
	}
}
