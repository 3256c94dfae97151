/*
 * Fills a screen with front and back camera details: each camera's resolution, or a message when
 * the camera is missing or inaccessible, and an estimate of how many photos can still be taken
 * with it. Each time the fragment starts it checks permissions; with camera permission, one
 * background task loads the device cameras into the deviceCameras field and then calls back into
 * the fragment on the main thread. If a camera is usable and storage can be read, a second task
 * computes the remaining photo counts while a photo-stack animation plays for each usable camera.
 * The per-camera animation-done flags and the task status decide whether the animation's end or
 * the task's result is what shows the count, so whichever finishes last displays it. On stop both
 * tasks are cancelled, the flags are reset and the result views are hidden, so the next start
 * redraws from scratch.
 */
package xavier.llc.myandroidphone.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.anim.RotationWithTranslateAnimation;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.manager.CameraTaskManager;
import xavier.llc.myandroidphone.manager.InterApplicationHandler;
import xavier.llc.myandroidphone.manager.PermissionManager;
import xavier.llc.myandroidphone.model.DeviceCameras;
import xavier.llc.myandroidphone.model.PhotoRemaining;
import xavier.llc.myandroidphone.model.PhotoRemainingContainer;
import xavier.llc.myandroidphone.util.AppUIUtil;
import xavier.llc.myandroidphone.util.AppUtil;

public class CameraInfoFragment extends MasterFragment implements View.OnClickListener {
    private View rootView;

    private RelativeLayout relLayoutRemPhotosSectionBack;
    private RelativeLayout relLayoutRemPhotosSectionFront;
    private ProgressBar progressBarRemPicsCameraBack;
    private ProgressBar progressBarRemPicsCameraFront;
    /**
     * Set when the back camera's photo-stack animation has ended; the remaining-photos result is
     * shown for the back camera right away only if this is already true.
     */
    private boolean backStackAnimationDone = false;

    /**
     * Held so that cancelAsyncTasks can cancel the camera-loading task if the fragment stops while
     * it is pending or running.
     */
    private AsyncTaskForStoringDeviceCamerasInfo asyncTaskForStoringDeviceCamerasInfo;
    /**
     * Written by the loading task's onPostExecute and may be null; showCameraResolution and the
     * remaining-photos task read it without a null check, so they must run only after a load that
     * found a camera with status 1.
     */
    private DeviceCameras deviceCameras = null;
    private CalculateRemainingPicturesAsyncTask calculateRemainingPicturesAsync;
    /**
     * Front-camera counterpart of backStackAnimationDone, with the same effect on when the front
     * count is shown.
     */
    private boolean frontStackAnimationDone = false;
    /**
     * Both permission flags are read again in every onStart, so a grant made in system settings
     * takes effect when the user returns.
     */
    private boolean hasCameraPermission = false;
    private boolean hasReadExternalStoragePermission = false;
    /**
     * Set in onDetach and never cleared; the animation listener checks it so it does not touch
     * views once the fragment is detached.
     */
    private boolean isFragmentDetached = false;
    /**
     * -1 means no count was obtained; prepareCameraCapacityView shows the count only for values of
     * 0 or more and otherwise shows the "can't get remaining photo" message.
     */
    private int remainingPicsBackCamera = -1;
    private int remainingPicsFrontCamera = -1;

    /**
     * Loads the device camera information off the main thread and hands it to the fragment on the
     * main thread, where it drives the rest of the screen setup.
     */
    private class AsyncTaskForStoringDeviceCamerasInfo extends AsyncTask<Object, DeviceCameras, Object> {
        final CameraInfoFragment fragment;

        private AsyncTaskForStoringDeviceCamerasInfo(CameraInfoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Runs on the background thread via doInBackground; the varargs are ignored.
         */
        protected DeviceCameras loadDeviceCamerasInfo(Void... arg0) {
            return CameraTaskManager.getDeviceCamerasInfo();
        }

        /**
         * save cameras detail and call the update view method
         * @param deviceCameras
         */
        protected void storeDeviceCameras(DeviceCameras deviceCameras) {
            // May store null when nothing was obtained; onDeviceCamerasInformationAvailable then
            // treats both cameras as status 2.
            this.fragment.deviceCameras = deviceCameras;
            fragment.onDeviceCamerasInformationAvailable();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because callers pass new Void[0], so the varargs array is really a
            // Void[]; passing another array type here would throw ClassCastException.
            return loadDeviceCamerasInfo((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // AsyncTask does not call onPostExecute for a task cancelled by cancelAsyncTasks, so a
            // stopped fragment is not updated by a late result.
            storeDeviceCameras((DeviceCameras)result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the resolution spinners in both camera sections before loading starts;
            // prepareFrontCameraView and prepareBackCameraView hide them again.
            fragment.showProgressBarCameraResolutionSection((RelativeLayout)fragment.rootView.findViewById(R.id.relLayoutCameraResFront));
            fragment.showProgressBarCameraResolutionSection((RelativeLayout)fragment.rootView.findViewById(R.id.relLayoutCameraResBack));
        }
    }

    /**
     * Computes remaining photo counts for the cameras in fragment.deviceCameras off the main
     * thread, then stores them and shows them if the matching photo-stack animation has already
     * ended.
     */
    private class CalculateRemainingPicturesAsyncTask extends AsyncTask<Object, PhotoRemainingContainer, Object> {
        final CameraInfoFragment fragment;

        private CalculateRemainingPicturesAsyncTask(CameraInfoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * called from the doInBackground of the parent async task. Wrapper method to load the
         * photo remaining
         * @param args none
         * @return PhotoRemainingContainer
         */
        protected PhotoRemainingContainer loadRemainingPhotos(Void... args) {
            // Reads fragment.deviceCameras, so it must run after the camera-loading task has
            // stored a result; onDeviceCamerasInformationAvailable starts this task only from that
            // callback.
            return CameraTaskManager.getRemainingPhotos(fragment.deviceCameras);
        }

        /**
         * called once photo remaining have been calculated. Stores remaining photo count,
         * hides the progressbar and shows the photo remaining section once its animation is done
         * @param photoRemainingContainer
         */
        private void onPhotosRemainingObtained(PhotoRemainingContainer photoRemainingContainer) {
            // A null container or a null per-camera entry leaves the count at its previous value
            // (-1 on a fresh fragment), which later shows the error message instead of a count.
            if (photoRemainingContainer != null) {
                //sets photo remaining count for back camera
                PhotoRemaining backCameraPhotoRemaining = photoRemainingContainer.getBackCameraPhotoRemaining();
                if (backCameraPhotoRemaining != null) {
                    // Stored on the fragment rather than shown directly, because
                    // prepareCameraCapacityView reads it whenever the count becomes visible,
                    // whether from here or from the animation end.
                    fragment.remainingPicsBackCamera = backCameraPhotoRemaining.getCountPhotoRemaining();

                    //overrides camera resolution if needed
                    boolean overrideCameraResolution = backCameraPhotoRemaining.isOverrideDeviceCameraResolution();
                    // When the calculation supplies its own pixel value, the resolution text shown
                    // from deviceCameras is replaced with that value for the same camera.
                    if (overrideCameraResolution) {
                        fragment.overrideCameraResolution(backCameraPhotoRemaining.getOverriddenCameraPixels(), false);
                    }
                }

                //sets photo remaining count for front camera
                PhotoRemaining frontCameraPhotoRemaining = photoRemainingContainer.getFrontCameraPhotoRemaining();
                if (frontCameraPhotoRemaining != null) {
                    fragment.remainingPicsFrontCamera = frontCameraPhotoRemaining.getCountPhotoRemaining();

                    //overrides camera resolution if needed
                    boolean overrideCameraResolution = frontCameraPhotoRemaining.isOverrideDeviceCameraResolution();
                    if (overrideCameraResolution) {
                        fragment.overrideCameraResolution(frontCameraPhotoRemaining.getOverriddenCameraPixels(), true);
                    }
                }
            }

            //displays photo remaining for front or back camera or both
            AppUIUtil.hideProgressBar(fragment.progressBarRemPicsCameraBack);
            // If the back animation is still playing, the count is left for the animation
            // listener, which sees this task as finished and calls prepareCameraCapacityView
            // itself.
            if (fragment.backStackAnimationDone) {
                fragment.prepareCameraCapacityView(false);
            }
            // The front spinner is hidden and the front count shown under the same rule as the
            // back camera.
            AppUIUtil.hideProgressBar(fragment.progressBarRemPicsCameraFront);
            if (fragment.frontStackAnimationDone) {
                fragment.prepareCameraCapacityView(true);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Same Void[] cast rule as in the camera-loading task.
            return loadRemainingPhotos((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Skipped by AsyncTask after cancel, so a stopped fragment ignores the result.
            deliverPhotosRemaining((PhotoRemainingContainer)result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Main-thread entry point for the result; it only forwards to onPhotosRemainingObtained.
         */
        protected void deliverPhotosRemaining(PhotoRemainingContainer photoRemainingContainer) {
            onPhotosRemainingObtained(photoRemainingContainer);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is captured here, after onCreateView, and is used by onStart and every helper
        // below, so this callback must run before onStart, as it does in the fragment lifecycle.
        getActivity().setTitle(R.string.camera_info);
        rootView = getView();
        initializeView();
    }

    @Override
    public void onClick(View view) {
        // The main permission section and both per-camera permission sections use the same button
        // id, so this one case handles all three buttons.
        switch (view.getId()) {
            case R.id.buttonPermissionSettings:
                InterApplicationHandler.openSettings(getActivity(), 10);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters come from the
        // layout defaults rather than from the container.
        return inflater.inflate(R.layout.camera_info_screen, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets a pending animation callback skip its view updates once the fragment is detached.
        this.isFragmentDetached = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first entry of each permission constant array is checked.
        hasCameraPermission = PermissionManager.checkPermissionStatus(AppConstants.PERMISSION_CAMERA[0], getContext());
        hasReadExternalStoragePermission = PermissionManager.checkPermissionStatus(AppConstants.PERMISSION_READ_EXTERNAL_STORAGE[0], getContext());

        // Without camera permission the whole main content is hidden and nothing is loaded; the
        // camera-loading task starts only once permission is present.
        if (hasCameraPermission) {
            hideCameraPermissionRequired();
            runStoringDeviceCameraInfoAsyncTask();
        } else {
            showCameraPermissionRequired();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps a late onPostExecute from running; the flags are reset so the next
        // start waits for fresh animations before showing counts.
        cancelAsyncTasks();
        frontStackAnimationDone = false;
        backStackAnimationDone = false;
        // Both camera sections are put back to their hidden state so the next onStart rebuilds
        // them from new data instead of showing stale text.
        RelativeLayout relativeLayout = this.rootView.findViewById(R.id.relLayoutCameraResBack);
        hideCameraResolution(relativeLayout);
        hideCameraNotAvailableView(relativeLayout);
        hideCameraCapacityView(false);
        relativeLayout = this.rootView.findViewById(R.id.relLayoutCameraResFront);
        hideCameraResolution(relativeLayout);
        hideCameraNotAvailableView(relativeLayout);
        hideCameraCapacityView(true);
    }

    /**
     * returns an instance of the CameraInfoFragment
     * @return CameraInfoFragment class instance
     */
    public static CameraInfoFragment getInstance() {
        return new CameraInfoFragment();
    }

    /**
     * cancels all pending or running asynctasks
     */
    private void cancelAsyncTasks() {
        // cancel(false) lets a running background call finish but prevents onPostExecute from
        // running; FINISHED tasks are left alone, and any exception from the checks is ignored.
        try {
            if (asyncTaskForStoringDeviceCamerasInfo != null) {
                AsyncTask.Status status = asyncTaskForStoringDeviceCamerasInfo.getStatus();
                if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                    asyncTaskForStoringDeviceCamerasInfo.cancel(false);
                }
            }

            if (calculateRemainingPicturesAsync != null) {
                AsyncTask.Status status = calculateRemainingPicturesAsync.getStatus();
                if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                    calculateRemainingPicturesAsync.cancel(false);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * hides the remaining photo section for given camera
     * @param isFront
     */
    private void hideCameraCapacityView(boolean isFront) {
        // Used both by onStop and by prepareCameraCapacityView's error branch, which makes the
        // message visible again right after this hides it.
        RelativeLayout relativeLayout = isFront ? relLayoutRemPhotosSectionFront : relLayoutRemPhotosSectionBack;
        TextView textView = relativeLayout.findViewById(R.id.textViewRemPhotosLabel);
        textView.setVisibility(View.INVISIBLE);
        TextView remPhotosMessage = relativeLayout.findViewById(R.id.textViewRemMsgNoPhotosCount);
        remPhotosMessage.setVisibility(View.GONE);
        // The remaining-photos section may have no resolution progress bar, which is why that
        // helper checks for null.
        hideProgressBarCameraResolutionSection(relativeLayout);
    }

    /**
     * hides the views for camera not available
     * @param relativeLayout
     */
    private void hideCameraNotAvailableView(RelativeLayout relativeLayout) {
        ((ImageView)relativeLayout.findViewById(R.id.imageViewCameraNotAvailable)).setVisibility(View.INVISIBLE);
        ((TextView)relativeLayout.findViewById(R.id.textViewCameraNotAvailable)).setVisibility(View.INVISIBLE);
    }

    /**
     * hides the permission required for camera and shows the main content again
     */
    private void hideCameraPermissionRequired() {
        // Reverses showCameraPermissionRequired: the permission panel is removed from layout and
        // the main content is shown again.
        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayoutPermissionSection);
        linearLayout.setVisibility(View.GONE);
        showMainContent();
    }

    /**
     * hides the camera resolution section for provided camera according to the provided relative layout
     * @param relativeLayout
     */
    private void hideCameraResolution(RelativeLayout relativeLayout) {
        // INVISIBLE rather than GONE keeps the space these views take, so the section layout does
        // not shift when they reappear.
        TextView textView = relativeLayout.findViewById(R.id.textViewCameraResolution);
        textView.setVisibility(View.INVISIBLE);
        textView = relativeLayout.findViewById(R.id.textViewCameraResDenominator);
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * hides the main view body including all sub views
     */
    private void hideMainContent() {
        LinearLayout linearLayout = rootView.findViewById(R.id.main_content);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * hides the permission required layout for camera on the back camera's section
     */
    private void hidePermissionMessageBack() {
        // Only the nested permission panel is hidden; the rest of the back remaining-photos
        // section stays as it is.
        RelativeLayout relativeLayout = relLayoutRemPhotosSectionBack.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayout.setVisibility(View.GONE);
    }

    /**
     * hides the permission required layout for camera on the front camera's section
     */
    private void hidePermissionMessageFront() {
        RelativeLayout relativeLayout = relLayoutRemPhotosSectionFront.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayout.setVisibility(View.GONE);
    }

    /**
     * hides the progress bar for camera resolution in the provided relativelayout
     * @param relativeLayout
     */
    private void hideProgressBarCameraResolutionSection(RelativeLayout relativeLayout) {
        // Null check needed because this is also called on remaining-photo sections, which may not
        // contain this progress bar.
        ProgressBar progressBar = relativeLayout.findViewById(R.id.progressBarCalculatingRes);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * finds the remaining photo sections and prepares the permission required section
     */
    private void initializeView() {
        // Caches both remaining-photo sections and their progress bars; later helpers select
        // between them by the isFront flag and dereference them without null checks.
        relLayoutRemPhotosSectionBack = this.rootView.findViewById(R.id.relLayoutRemPhotosSectionBack);
        relLayoutRemPhotosSectionFront = this.rootView.findViewById(R.id.relLayoutRemPhotosSectionFront);
        progressBarRemPicsCameraBack = relLayoutRemPhotosSectionBack.findViewById(R.id.progressBarRemPics);
        progressBarRemPicsCameraFront = relLayoutRemPhotosSectionFront.findViewById(R.id.progressBarRemPics);
        // Only the icon and message are set here; visibility is decided on each start by
        // showCameraPermissionRequired or hideCameraPermissionRequired.
        preparePermissionRequiredSection();
    }

    /**
     * called after loading of device cameras
     */
    private void onDeviceCamerasInformationAvailable() {
        // Status 2 is the default when no camera data was loaded and leads to the "camera not
        // available" message; status 1 is the only value treated as a usable camera.
        int frontCameraStatus = 2;
        int backCameraStatus = 2;
        if (deviceCameras != null) {
            frontCameraStatus = deviceCameras.getFrontCameraStatus();
        }
        if (deviceCameras != null) {
            backCameraStatus = deviceCameras.getBackCameraStatus();
        }

        // Example: front status 2 and back status 1 with storage permission start the count task
        // once for the back camera; without storage permission only the back section shows its
        // permission panel.
        if (frontCameraStatus == 1 || backCameraStatus == 1) {
            if (hasReadExternalStoragePermission) {
                hidePermissionMessageFront();
                hidePermissionMessageBack();
                // The task is created and started before the camera views are prepared, so when an
                // animation ends it already finds the task PENDING or RUNNING and shows the
                // spinner.
                calculateRemainingPicturesAsync = new CalculateRemainingPicturesAsyncTask(this);
                calculateRemainingPicturesAsync.execute(new Void[0]);
            } else {
                if (frontCameraStatus == 1) {
                    showPermissionMessageFront();
                }
                if (backCameraStatus == 1) {
                    showPermissionMessageBack();
                }
            }
        }
        // Runs in every case, including when counts cannot be calculated, so resolution or an
        // availability message is always shown for both cameras.
        prepareFrontCameraView(frontCameraStatus);
        prepareBackCameraView(backCameraStatus);
    }

    /**
     * overrides the displayed camera resolution for the given camera
     * @param cameraPixels
     * @param isFront
     */
    private void overrideCameraResolution(float cameraPixels, boolean isFront) {
        // Mirrors showCameraResolution but takes the pixel value from the remaining-photos result
        // instead of deviceCameras.
        RelativeLayout relativeLayout = rootView.findViewById(isFront ? R.id.relLayoutCameraResFront : R.id.relLayoutCameraResBack);
        TextView textView = relativeLayout.findViewById(R.id.textViewCameraResolution);
        textView.setVisibility(View.VISIBLE);
        textView = relativeLayout.findViewById(R.id.textViewCameraResDenominator);
        textView.setText(getString(R.string.camera_megapixel));
        textView.setVisibility(View.VISIBLE);
        textView = relativeLayout.findViewById(R.id.textViewCameraResolution);
        textView.setText(AppUtil.toLocaleBasedDecimalFormat(cameraPixels));
    }

    /**
     * prepares the photo stack animation for the given camera
     * @param isFront is front camera or not
     */
    private void prepareAnimationPhotoStackForCamera(final boolean isFront) {
        // Three stacked images are animated; only the third animation's end is listened to, and it
        // decides how the count appears for this camera.
        RelativeLayout relativeLayout = isFront ? relLayoutRemPhotosSectionFront : relLayoutRemPhotosSectionBack;
        final ProgressBar progressBar = isFront ? progressBarRemPicsCameraFront : progressBarRemPicsCameraBack;
        relativeLayout.findViewById(R.id.imageViewPhotoStack1).startAnimation(RotationWithTranslateAnimation.prepareAnimationSet(0));
        relativeLayout.findViewById(R.id.imageViewPhotoStack2).startAnimation(RotationWithTranslateAnimation.prepareAnimationSet(200));
        Animation lastAnimationSet = RotationWithTranslateAnimation.prepareAnimationSet(400);
        relativeLayout.findViewById(R.id.imageViewPhotoStack3).startAnimation(lastAnimationSet);
        // The listener must be set before the animation finishes; setting it just after
        // startAnimation works because the animation only starts to run on a later frame.
        lastAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // If the count task is still pending or running, only the spinner is shown and
                // onPhotosRemainingObtained later displays the count because the done flag is true
                // by then; if it has finished, the count is shown here.
                if (!isFragmentDetached) {
                    if (calculateRemainingPicturesAsync != null) {
                        AsyncTask.Status status = calculateRemainingPicturesAsync.getStatus();
                        // A null task reference skips both branches; the done flag is still set
                        // below.
                        if (status == AsyncTask.Status.RUNNING || status == AsyncTask.Status.PENDING) {
                            AppUIUtil.showProgressBar(progressBar);
                        } else {
                            prepareCameraCapacityView(isFront);
                        }
                    }

                    // The flag is set after the check above, so a result arriving later on the
                    // main thread sees true and shows the count itself.
                    if (isFront) {
                        frontStackAnimationDone = true;
                    } else {
                        backStackAnimationDone = true;
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
    }

    /**
     * called after getting back camera info to prepare layout
     * @param cameraStatus camera status
     */
    private void prepareBackCameraView(int cameraStatus) {
        // The spinner shown by the loading task's onPreExecute is hidden whatever the status turns
        // out to be.
        RelativeLayout relativeLayout = rootView.findViewById(R.id.relLayoutCameraResBack);

        //give title for back camera
        hideProgressBarCameraResolutionSection(relativeLayout);
        // The title is also set inside prepareViewForCameraAvailable, so each branch sets it once.
        if (cameraStatus == 1) {
            prepareViewForCameraAvailable(false);
        } else {
            TextView textView = relativeLayout.findViewById(R.id.textViewCameraPosition);
            textView.setText(R.string.back_cam);

            //hide camera resolution view and show camera error
            prepareViewForCameraNotAvailable(relativeLayout, cameraStatus);
        }
    }

    /**
     * shows the photo remaining label, or an error message if the count could not be obtained
     * @param isFront
     */
    private void prepareCameraCapacityView(boolean isFront) {
        // Makes the label visible first; for a negative count the error branch below hides it
        // again and shows the message in its place.
        showCameraCapacityView(isFront);
        RelativeLayout relativeLayout = isFront ? relLayoutRemPhotosSectionFront : relLayoutRemPhotosSectionBack;
        TextView textView = relativeLayout.findViewById(R.id.textViewRemPhotosLabel);
        TextView remPhotosMessage = relativeLayout.findViewById(R.id.textViewRemMsgNoPhotosCount);
        int remainingPhotos = isFront ? remainingPicsFrontCamera : remainingPicsBackCamera;
        // Zero counts as a valid result and is shown as a count; only the -1 sentinel or another
        // negative value leads to the error message.
        if (remainingPhotos >= 0) {
            textView.setText(getString(R.string.photo_remaining, remainingPhotos));
        } else {
            // hideCameraCapacityView sets the message to GONE, so the message text and visibility
            // must be set after this call, not before.
            hideCameraCapacityView(isFront);
            remPhotosMessage.setText(R.string.cant_get_remaining_photo);
            remPhotosMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * called after getting front camera info to prepare layout
     * @param cameraStatus
     */
    private void prepareFrontCameraView(int cameraStatus) {
        RelativeLayout relativeLayout = rootView.findViewById(R.id.relLayoutCameraResFront);

        //give title for front camera
        hideProgressBarCameraResolutionSection(relativeLayout);
        // Same handling as prepareBackCameraView, but for the front section and title.
        if (cameraStatus == 1) {
            prepareViewForCameraAvailable(true);
        } else {
            TextView textView = relativeLayout.findViewById(R.id.textViewCameraPosition);
            textView.setText(R.string.front_cam);

            //hide camera resolution view and show camera error
            prepareViewForCameraNotAvailable(relativeLayout, cameraStatus);
        }
    }

    /**
     * Fills the shared permission panel with the camera icon and message; called once from
     * initializeView.
     */
    private void preparePermissionRequiredSection() {
        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayoutPermissionSection);
        ((ImageView)linearLayout.findViewById(R.id.imageViewPermissionRequiredIcon)).setImageResource(R.drawable.camera);
        ((TextView)linearLayout.findViewById(R.id.textViewPermissionRequiredMessage)).setText(R.string.message_camera_permission_required);
    }

    /**
     * prepare view for the located position(back/front)
     * @param isFront
     */
    private void prepareViewForCameraAvailable(boolean isFront) {
        // Reached only for status 1, which needs non-null deviceCameras, so showCameraResolution
        // can safely read that camera's detail.
        RelativeLayout relativeLayout = rootView.findViewById(isFront ? R.id.relLayoutCameraResFront : R.id.relLayoutCameraResBack);
        TextView textView = relativeLayout.findViewById(R.id.textViewCameraPosition);
        textView.setText(isFront ? R.string.front_cam : R.string.back_cam);

        //hide camera error view and show camera res
        showCameraResolution(relativeLayout, isFront);
        hideCameraNotAvailableView(relativeLayout);

        // Without storage permission no animation runs, no done flag is set and no count is ever
        // shown; the permission panel set in onDeviceCamerasInformationAvailable takes its place.
        if (hasReadExternalStoragePermission) {
            prepareAnimationPhotoStackForCamera(isFront);
        }
    }

    /**
     * prepares view when camera is not available at a selected camera position
     * @param relativeLayout
     * @param cameraStatus
     */
    private void prepareViewForCameraNotAvailable(RelativeLayout relativeLayout, int cameraStatus) {
        // Resolution text is hidden and the availability message shown in the same section.
        hideCameraResolution(relativeLayout);
        showCameraNotAvailableView(relativeLayout, cameraStatus);
    }

    private void runStoringDeviceCameraInfoAsyncTask() {
        // A new task is made on each start because an AsyncTask instance can be executed only
        // once.
        this.asyncTaskForStoringDeviceCamerasInfo = new AsyncTaskForStoringDeviceCamerasInfo(this);
        this.asyncTaskForStoringDeviceCamerasInfo.execute(new Void[0]);
    }

    /**
     * show the camera capacity view
     * @param isFront
     */
    private void showCameraCapacityView(boolean isFront) {
        // Only the label is shown; its text is set by prepareCameraCapacityView.
        TextView textView = (TextView)(isFront ? relLayoutRemPhotosSectionFront : relLayoutRemPhotosSectionBack).findViewById(R.id.textViewRemPhotosLabel);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * show camera not available view
     * @param relativeLayout
     * @param cameraStatus
     */
    private void showCameraNotAvailableView(RelativeLayout relativeLayout, int cameraStatus) {
        ((ImageView)relativeLayout.findViewById(R.id.imageViewCameraNotAvailable)).setVisibility(View.VISIBLE);
        TextView textView = relativeLayout.findViewById(R.id.textViewCameraNotAvailable);
        textView.setVisibility(View.VISIBLE);

        // Example: status 2 shows the "not available" message, while any other status other than
        // 1, say 3, shows "not accessible".
        if (cameraStatus == 2) {
            textView.setText(getString(R.string.message_camera_not_available));
        } else {
            textView.setText(getString(R.string.message_camera_not_accessible));
        }
    }

    /**
     * called to show when camera permission is not available
     */
    private void showCameraPermissionRequired() {
        // The button listener is attached here each time the panel is shown, so its click reaches
        // onClick.
        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayoutPermissionSection);
        linearLayout.setVisibility(View.VISIBLE);
        ((Button)linearLayout.findViewById(R.id.buttonPermissionSettings)).setOnClickListener(this);
        hideMainContent();
    }

    /**
     * show camera resolution for a selected camera position
     * @param relativeLayout
     * @param isFront
     */
    private void showCameraResolution(RelativeLayout relativeLayout, boolean isFront) {
        // Shows the maximum resolution from deviceCameras for the chosen camera;
        // overrideCameraResolution may later replace this text with the value from the count
        // calculation.
        TextView textView = relativeLayout.findViewById(R.id.textViewCameraResolution);
        textView.setVisibility(View.VISIBLE);
        textView = relativeLayout.findViewById(R.id.textViewCameraResDenominator);
        textView.setText(getString(R.string.camera_megapixel));
        textView.setVisibility(View.VISIBLE);
        textView = relativeLayout.findViewById(R.id.textViewCameraResolution);
        // Throws if deviceCameras or the chosen camera detail is null, which is why this runs only
        // for cameras with status 1.
        textView.setText(AppUtil.toLocaleBasedDecimalFormat((isFront ? deviceCameras.getFrontCameraDetail()
                : deviceCameras.getBackCameraDetail()).getMaxCameraResolutionInMegaPixels()));
    }

    /**
     * show the main view body again
     */
    private void showMainContent() {
        // Used only when camera permission is present; hideMainContent is its counterpart.
        LinearLayout linearLayout = rootView.findViewById(R.id.main_content);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * show permission required section for back camera
     */
    private void showPermissionMessageBack() {
        // The nested panel's button shares the main settings button id, so onClick opens settings
        // for it too.
        RelativeLayout relativeLayout = relLayoutRemPhotosSectionBack.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayout.setVisibility(View.VISIBLE);
        ((Button)relLayoutRemPhotosSectionBack.findViewById(R.id.buttonPermissionSettings)).setOnClickListener(this);
    }

    /**
     * show permission required section for front camera
     */
    private void showPermissionMessageFront() {
        // Front-camera counterpart of showPermissionMessageBack, with the same shared button id.
        RelativeLayout relativeLayout = relLayoutRemPhotosSectionFront.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayout.setVisibility(View.VISIBLE);
        ((Button)relLayoutRemPhotosSectionFront.findViewById(R.id.buttonPermissionSettings)).setOnClickListener(this);
    }

    /**
     * show progressbar for camera resolution in provided relativelayout
     * @param relativeLayout
     */
    private void showProgressBarCameraResolutionSection(RelativeLayout relativeLayout) {
        // The section may have no progress bar with this id; the null check makes the call do
        // nothing in that case.
        ProgressBar progressBar = relativeLayout.findViewById(R.id.progressBarCalculatingRes);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
