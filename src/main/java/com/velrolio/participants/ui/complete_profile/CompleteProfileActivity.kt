/*
 * Collects a phone number, nickname and optional picture, then registers the participant for the
 * event held in SettingsStore through UserViewModel.login. Choosing a picture goes through the
 * activity-result launcher into imageResult. imageResult decodes the bitmap, keeps a copy in
 * profileImage and draws it framed. Saving encodes that bitmap when one exists. Both the validate
 * and skip paths observe the login result and open the navigation engine on success; skipping
 * sends empty fields.
 */
package com.velrolio.participants.ui.complete_profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.velrolio.participants.R
import app.databinding.CompleteProfileBinding
import app.network.DataResult
import app.prefs.EventDialogs
import app.prefs.ProgressHud
import app.prefs.SettingsStore
import app.status.ActivityNavigator
import app.viewmodel.UserViewModel
import pellenix.ParticipantData
import pellenix.ParticipantRequest
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompleteProfileActivity : AppCompatActivity() {
    private lateinit var activityCompleteProfileBinding: CompleteProfileBinding      // For UI
    private val userSaferViewModel: UserViewModel by viewModel()        // For participant

    private var profileImage: Bitmap? = null    // For setting user profile picture
    /**
     * Read once when this activity instance is constructed, so a later change to
     * SettingsStore.eventId is not seen by this instance.
     */
    private val eventId = SettingsStore.eventId
    private lateinit var loadingUtils: ProgressHud

    /**
     * Registered as a property initializer, since registerForActivityResult must be called before
     * the activity is started. Any result code other than RESULT_OK is ignored, which leaves the
     * previously chosen picture in place.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            imageResult(result.data)
        }
    }


    //////////////////////// FUNCTIONS AREA ////////////////////////
    private fun saveProfileAndGoToNavigationEngine() {
        loadingUtils.showLoading("Enregistrement en cours")
        // With no picture chosen, picture is sent as null, whereas skipStep sends an empty string.
        val image = if (profileImage != null) EventDialogs.encodeImage(profileImage!!) else null
        val participantData = ParticipantData(
            phone = activityCompleteProfileBinding.phone.text.toString(),
            event = eventId,
            picture = image,
            nickname = activityCompleteProfileBinding.pseudo.text.toString()
        )
        val postParticipantRequest = ParticipantRequest(participantData)
        // SUCCESS hides the loader and navigates; ERROR hides it and shows the error on this
        // screen.
        userSaferViewModel.login(postParticipantRequest).observe(this) {
            if (it.status == DataResult.ResultStatus.SUCCESS) {
                loadingUtils.hideLoadingAndShowMsg(true, "Enregistrement effectué")
                ActivityNavigator.openNavigatorEngineView(this)
            } else if (it.status == DataResult.ResultStatus.ERROR) {
                loadingUtils.hideLoadingAndShowMsg(false, it.message)
            }
        }
    }




    /**
     * Sends a request with an empty phone, picture and nickname and shows no loader. Only SUCCESS
     * is handled, so on any other status the screen stays as it is with no message.
     */
    private fun skipStep() {
        val participantData = ParticipantData(
            phone = "",
            event = eventId,
            picture = "",
            nickname = ""
        )
        val postParticipantRequest = ParticipantRequest(participantData)
        userSaferViewModel.login(postParticipantRequest).observe(this) {
            if (it.status == DataResult.ResultStatus.SUCCESS) {
                ActivityNavigator.openNavigatorEngineView(this)
            }
        }
    }
    /////////////////////////////////////////////////////////////////




    ////////////////// START PROFILE IMAGE CONFIG ///////////////////
    private fun addImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        resultLauncher.launch(intent)
    }



    /**
     * Requires profileImage to be set, or the !! throws; imageResult calls this only after
     * assigning it. The picture is combined with the add_picture drawable, and CENTER shows the
     * result without scaling.
     */
    private fun setProfileImage() {
        val profileImageFrame: ImageView = findViewById(R.id.profile_image)
        val bitmap = BitmapFactory.decodeResource(resources,
            R.drawable.add_picture
        )
        val newImage: Bitmap? = EventDialogs.setShapeToImage(profileImage!!, bitmap)
        profileImageFrame.setImageBitmap(newImage)
        profileImageFrame.scaleType = ImageView.ScaleType.CENTER
    }
    ////////////////// END PROFILE IMAGE CONFIG ///////////////////




    /////////////////////////////////////////////////////////////////
    //  ---- OnCreate ----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.activityCompleteProfileBinding = CompleteProfileBinding.inflate(layoutInflater)        // Bind to the layout
        val view = activityCompleteProfileBinding.root      // Set content view to screen frame
        setContentView(view)

        supportActionBar?.hide()
        /* Set status bar to transparent */
        EventDialogs.setTransparentStatusBar(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)

        loadingUtils = ProgressHud(this)

        activityCompleteProfileBinding.validate.setOnClickListener {
            saveProfileAndGoToNavigationEngine()
       }


        activityCompleteProfileBinding.skipStep.setOnClickListener{
            skipStep()
        }


        //  --- addProfileImage onClickListener ----
        activityCompleteProfileBinding.addProfileImage.setOnClickListener {
            addImage()
        }
    }




    /**
     * Does nothing when the intent or its URI is null. Decoding uses MediaStore.getBitmap below
     * API 28 (P) and ImageDecoder from P on. Any exception is printed, and profileImage and the
     * displayed picture keep their previous values.
     */
    fun imageResult(data: Intent?) {
        val selectedImage = data?.data
        var bitmap: Bitmap?

        if (selectedImage != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, selectedImage)
                } else {
                    val source = ImageDecoder.createSource(contentResolver, selectedImage)
                    bitmap = ImageDecoder.decodeBitmap(source)
                }
                // The copy gives an ARGB_8888 bitmap whatever configuration the decoder returned
                // (ImageDecoder may return a hardware bitmap), so the later shaping and encoding
                // work on a readable software bitmap.
                profileImage = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                setProfileImage()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

}
