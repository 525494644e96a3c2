package org.braranix.beoremote.control.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.alsato.beonetremoteclient.api.AdjustmentCommand;
import com.alsato.beonetremoteclient.api.BeoZoneSoundCommand;
import com.alsato.beonetremoteclient.api.ResponseCallback;
import com.alsato.beonetremoteclient.model.ContinuousLevelAction;
import com.alsato.beonetremoteclient.model.NotificationType;
import com.alsato.beonetremoteclient.model.RemoteFeature;
import com.alsato.beonetremoteclient.model.SpeakerVolume;
import com.alsato.beonetremoteclient.template.SoundAdjustment;
import com.alsato.beonetremoteclient.template.Volume;
import com.alsato.beonetremoteclient.template.VolumeData;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

import org.braranix.beoremote.R;
import org.braranix.beoremote.core.BaseSupportControlFragment;
import org.braranix.beoremote.utils.ActivityUtils;

/**
 * Onscreen Remote Control Volume Buttons Content. Change volume levels +/-.
 * 
 */
public class SoundControlFragment extends BaseSupportControlFragment implements View.OnClickListener {

	/**
	 * Key under which newInstance stores the feature list; onCreateView reads it back with the
	 * same key, so both must stay in step.
	 */
	private static final String ARG_FEATURES = "features.obj_list";

	// Views
	private ImageView mVolUp, mVolDown;
	private ImageView mBassUp, mBassDown, mTrebleUp, mTrebleDown, mMute;

	private View mProgress, mContainer;

	// flag
	private boolean hasAdjustmentControls;

	private boolean hasContinuous;

	// Api
	@Inject
	AdjustmentCommand mAdjustmentCommand;
	private SoundAdjustment mSoundAdjustment;
	@Inject
	BeoZoneSoundCommand mVolumeCommand;

	/**
	 * One state object is passed to every volume command, and the callbacks read the mute flag
	 * from it after a command returns, so the same instance must be used throughout.
	 */
	private SpeakerVolume mVolume = new SpeakerVolume();

	// Event bus
	@Inject
	LocalBroadcastManager mLbManager;

	private BroadcastReceiver mBroadcastReceiver;

	public static SoundControlFragment newInstance(Collection<RemoteFeature> features) {
		SoundControlFragment fragment = new SoundControlFragment();

		Bundle args = new Bundle();

		// The collection is copied into an ArrayList because the Bundle needs a Serializable value
		// and onCreateView casts it back to ArrayList.
		args.putSerializable(ARG_FEATURES, Lists.newArrayList(features));

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once per instance so that the object registered in onResume is the same one
		// unregistered in onPause.
		mBroadcastReceiver = new UpdateUserInterfaceReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sound_control, container, false);
		mVolUp = (ImageView) v.findViewById(R.id.volume_up_button);
		mVolDown = (ImageView) v.findViewById(R.id.volume_down_button);

		mBassUp = (ImageView) v.findViewById(R.id.bass_up_button);
		mBassDown = (ImageView) v.findViewById(R.id.bass_down_button);
		mTrebleUp = (ImageView) v.findViewById(R.id.treble_up_button);
		mTrebleDown = (ImageView) v.findViewById(R.id.treble_down_button);

		mMute = (ImageView) v.findViewById(R.id.mute_button);
		mProgress = v.findViewById(R.id.progress);
		mContainer = v.findViewById(R.id.container);

		// create simple onclick listeners
		mMute.setOnClickListener(this);
		// Custom touch listeners to make UI appear active when pressed
		mVolUp.setOnTouchListener(this);
		mVolDown.setOnTouchListener(this);

		// create simple onclick listeners for treble and base
		mBassUp.setOnClickListener(this);
		mBassDown.setOnClickListener(this);
		mTrebleUp.setOnClickListener(this);
		mTrebleDown.setOnClickListener(this);

		// Requires the fragment to have been built through newInstance; the cast must match the
		// ArrayList stored there.
		ArrayList<RemoteFeature> features = (ArrayList<RemoteFeature>) getArguments().getSerializable(ARG_FEATURES);

		hasAdjustmentControls = features.contains(RemoteFeature.SOUND_ADJUSTMENT);
		hasContinuous = features.contains(RemoteFeature.VOLUME_CONTINUOUS);

		// Bass and treble are hidden up front when the feature is absent; when present they may
		// still be hidden later if the fetched adjustment is empty.
		if (!hasAdjustmentControls)
			showHideBassAndTreble(v, View.GONE);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Only one fetch chain runs: with adjustment controls, the volume fetch is started from
		// getAdjustment's success callback, so calling getVolume here as well would fetch twice.
		if (hasAdjustmentControls)
			getAdjustment();
		else
			getVolume();
	}

	@Override
	public void onResume() {
		// Registered only while resumed and removed in onPause, so volume notifications sent while
		// paused never reach this fragment.
		super.onResume();
		// 1) Set up the local broadcast listener
		mLbManager.registerReceiver(mBroadcastReceiver, new IntentFilter(NotificationType.VOLUME.getCode()));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clean up
		mLbManager.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Calls the adjustment command to get the current level for the adjustment. If it can be applied to the current
	 * device, it will update the UI.
	 */
	private void getAdjustment() {
		// Replies may arrive off the UI thread, so view changes are posted with runOnUiThread, and
		// getActivity and getView are checked because the fragment may have been detached by then.
		mAdjustmentCommand.getAdjustment(new AdjustmentCommand.AdjustmentCallback() {

			@Override
			public void onSuccess(SoundAdjustment soundAdjustment) {
				mSoundAdjustment = soundAdjustment;
				// if there is no adjustment, bass and treble should be removed now
				if (mSoundAdjustment.adjustment == null && getActivity() != null) { // remove it
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							if (getView() != null)
								showHideBassAndTreble(getView(), View.GONE);
						}
					});
				}
				// Volume is fetched whether or not an adjustment came back, so the progress view
				// is cleared in both cases.
				getVolume();
			}

			@Override
			public void onFailure() {
				// Any failure is treated as a lost connection.
				ActivityUtils.deviceDisconnected(getActivity());
			}
		});

	}

	/**
	 * Helper to show or hide the bass and treble buttons
	 * 
	 * @param fragmentView
	 * @param visibility
	 */
	private void showHideBassAndTreble(View fragmentView, int visibility) {
		fragmentView.findViewById(R.id.bass).setVisibility(visibility);
		fragmentView.findViewById(R.id.treble).setVisibility(visibility);
	}

	/**
	 * Fetch the current volume, once successful, fetch mute status. When both successful, update the UI
	 */
	private void getVolume() {

		// get the volume range
		mVolumeCommand.getVolumeRange(mVolume, new ResponseCallback() {

			// Mute state is read only after the range succeeds; a failure at either step ends the
			// chain with the progress view still shown.
			@Override
			public void onSuccess(String resultMsg) {
				// get the mute state
				mVolumeCommand.isMuted(mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {

						// update the UI
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// The spinner is swapped for the controls only once both reads
									// have succeeded.
									mProgress.setVisibility(View.GONE);
									mContainer.setVisibility(View.VISIBLE);

									// apply the loaded audio state
									mMute.setSelected(mVolume.isMuted());
								}
							});
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}

				});
			}

			@Override
			public void onFailure(String errorMsg) {
				ActivityUtils.deviceDisconnected(getActivity());
			}
		});
	}

	/**
	 * With continuous volume, a press starts a ramp and the release stops it; otherwise each
	 * release steps the level once.
	 */
	@Override
	protected void executeRequest(int key, boolean down) {
		if (hasContinuous)
			handleContinuous(key, down);
		else
			handleNormal(key, down);
	}

	/**
	 * Handle the touches assuming that the continuous volume control feature is not available.
	 * 
	 * @param key the key to trigger the action with.
	 * @param down true if the button is still down.
	 */
	private void handleNormal(int key, boolean down) {
		// up
		if (mVolUp.getId() == key) {
			// Only the release sends a command, so holding the button still gives a single step.
			if (!down) { // the key has been released
				// The local level changes first, so the request carries the new value.
				mVolume.increaseVolumeLevel();

				mVolumeCommand.setLevel(mVolume.getVolumeLevel(), mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}
				});
			}
		}
		// down
		else if (mVolDown.getId() == key) {
			if (!down) { // the key has been released
				mVolume.decreaseVolumeLevel();

				mVolumeCommand.setLevel(mVolume.getVolumeLevel(), mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}
				});
			}
		}
	}

	/**
	 * Handle the touches assuming that continuous volume is available.
	 * 
	 * @param key the key to trigger the action with.
	 * @param down true if the button is still down.
	 */
	private void handleContinuous(int key, boolean down) {
		if (mVolUp.getId() == key) {

			// The ramp keeps running on the device until the NONE action is sent when the button
			// is released.
			if (down) { // down has eventOccurred on the continuous control
				// start a continuous volume all the way up
				mVolumeCommand.setContinuousLevelAction(ContinuousLevelAction.CONTINUOUS_UP, mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}

				});
			} else { // 2. Release the buttons
				// Stop the continuous action
				mVolumeCommand.setContinuousLevelAction(ContinuousLevelAction.NONE, mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {
						// nothing to do here
						Log.i(this.getClass().getSimpleName(), resultMsg);
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}
				});
			}
		} else if (mVolDown.getId() == key) {
			if (down) { // down has eventOccurred on the continuous control
						// start a continuous volume all the way down
				mVolumeCommand.setContinuousLevelAction(ContinuousLevelAction.CONTINUOUS_DOWN, mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {
						Log.i(this.getClass().getSimpleName(), resultMsg);
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}
				});
			} else { // 2. Release the buttons
				// Stop the continuous action
				mVolumeCommand.setContinuousLevelAction(ContinuousLevelAction.NONE, mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {
						Log.i(this.getClass().getSimpleName(), resultMsg);
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}
				});
			}
		}
	}

	/**
	 * Toggle the current mute state and update the UI
	 */
	private void toggleMute() {
		// update the UI
		boolean selected = !mMute.isSelected(); // toggle the state
		// The button flips before the request so the UI responds at once; the success and failure
		// paths below then reconcile it with mVolume.
		mMute.setSelected(selected);

		// set the mute state to the beoplayer
		mVolumeCommand.setMuted(selected, mVolume, new ResponseCallback() {

			@Override
			public void onSuccess(String resultMsg) {
				// Check that the selection is the same as it was, if not then
				// update the button state to reflect the real state.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// After success, the mute flag held in mVolume wins over the button's
							// optimistic state.
							if (mMute.isSelected() != mVolume.isMuted()) {
								mMute.setSelected(mVolume.isMuted());
							}
						}
					});
				}
			}

			// On failure the state is read again rather than reverted, because the device may or
			// may not have applied the change.
			@Override
			public void onFailure(String errorMsg) {
				/*
				 * An error occurred, update the button so that it displays the correct state
				 */
				// check current mute state and update
				mVolumeCommand.isMuted(mVolume, new ResponseCallback() {

					@Override
					public void onSuccess(String resultMsg) {

						// update the UI
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mMute.setSelected(mVolume.isMuted());
								}
							});
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						ActivityUtils.deviceDisconnected(getActivity());
					}
				});

			}

		});
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();

		if (mBassUp.getId() == key) {
			// Only the changed value moves by one and the other passes through unchanged; this
			// relies on getAdjustment having loaded mSoundAdjustment and its adjustment.
			mAdjustmentCommand.setAdjustment(mSoundAdjustment, mSoundAdjustment.adjustment.treble, mSoundAdjustment.adjustment.bass + 1);
		} else if (mBassDown.getId() == key) {
			mAdjustmentCommand.setAdjustment(mSoundAdjustment, mSoundAdjustment.adjustment.treble, mSoundAdjustment.adjustment.bass - 1);
		} else if (mTrebleUp.getId() == key) {
			mAdjustmentCommand.setAdjustment(mSoundAdjustment, mSoundAdjustment.adjustment.treble + 1, mSoundAdjustment.adjustment.bass);
		} else if (mTrebleDown.getId() == key) {
			mAdjustmentCommand.setAdjustment(mSoundAdjustment, mSoundAdjustment.adjustment.treble - 1, mSoundAdjustment.adjustment.bass);
		} else if (mMute.getId() == key) {
			toggleMute();
		}
	}

	/**
	 * Receiver class for intents filtered on volume update
	 */
	private class UpdateUserInterfaceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get data from intent
			String json = intent.getStringExtra("volumeDataTag");

			// JSON->Object
			Gson gson = new Gson();
			// The payload arrives as a JSON string under "volumeDataTag"; the speaker level is kept
			// for the next step and the mute flag is shown.
			final VolumeData volumeData = gson.fromJson(json, VolumeData.class);

			// update the UI
			Activity activity = getActivity();
			// A broadcast may arrive after the fragment has been detached, so the UI update is
			// skipped when there is no activity.
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Speaker Volume levels
						Volume speaker = volumeData.speaker;
						mVolume.setVolumeLevel(speaker.level);
						// Update the UI according to mute state
						mMute.setSelected(speaker.muted);
					}
				});

			}
		}
	}

}
