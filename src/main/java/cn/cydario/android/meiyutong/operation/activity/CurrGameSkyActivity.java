/*
 * Runs a landscape word game in which three clouds show words and images and a sign drops in at
 * the end while an animal runs across. onCreate binds the views and has the presenter load the
 * game data. The presenter then calls back setwaitToChoose to fill the clouds, setPopBom once per
 * step, and toNextGame to go on to the next game. setPopBom's branches must run in the order i=1,
 * i=2, i=3, because each later branch cancels the blink the earlier one stored in rl2Blink or
 * rl3Blink. The pulses, timers and mediaPlayer fields hold everything still running, so that the
 * end of the run, onPause and onDestroy can stop it.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.SkyInfo;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrGameSkyContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameSkyModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrGameSkyPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CurrGameSkyActivity extends BaseActivity implements CurrGameSkyContact.CurrGameSkyV {


	/**
	 * Views set by CurrGameSkyActivity_ViewBinding during ButterKnife.bind in onCreate; they stay
	 * null before that and are set back to null by unbind.
	 */
	ImageView imgBack;
	ConstraintLayout rootRelat;
	/**
	 * The sign dropped in by the i=3 step; it is made VISIBLE when its drop starts and INVISIBLE
	 * after it is lifted out.
	 */
	ConstraintLayout paizi;
	ImageView tu;
	/**
	 * Its image is swapped between frame animations from drawable lists, and the i=3 run moves it
	 * sideways.
	 */
	ImageView animal;
	RelativeLayout cloud1;
	RelativeLayout cloud2;
	RelativeLayout cloud3;
	TextView tv01;
	TextView tv02;
	TextView tv03;
	/**
	 * Index-aligned with tv01..tv03 and cloud1..cloud3 through getimage, getword and getrl; rl2
	 * and rl3 are the ones that blink.
	 */
	ImageView rl1;
	ImageView rl2;
	ImageView rl3;
	private AnimationDrawable zhuazhu;
	private CurrGameSkyPresenter presenter;
	private int[] endPoint = new int[2];
	private int[] firstPoint = new int[2];
	private AnimatorSet rl3Blink;
	private AnimatorSet rl2Blink;
	// The popped clouds' endless pulses and the closing sign's and animal's moves: cancelled when
	// the round's run ends and at destroy.
	private final List<Animator> pulses = new ArrayList<>();
	// The delays between a pulse's steps, and the closing sign's; cancelled at destroy.
	private final List<CountDownTimer> timers = new ArrayList<>();
	/**
	 * At most one player is held: each playAudio call releases the previous one before creating a
	 * new one.
	 */
	private MediaPlayer mediaPlayer;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation and the hidden navigation and status bars are set before setContentView lays
		// out the screen.
		AndroidOrientation.windowLandscape(this);
		AndroidNavigationBar.cancel(this);
		AndroidStatusBar.cancel(this);
		setContentView(R.layout.activity_curr_game_sky);
		EventBus.getDefault().post("stopSongPlay");
		AndroidAudioFocus.getAudioFocus();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕长亮
		// Binding must come before getGameData, because the presenter reads views through getrl,
		// getword and getimage, which return these fields.
		unbinder = ButterKnife.bind(this);
		presenter = new CurrGameSkyPresenter(new CurrGameSkyModel());
		// attachView comes before getGameData so that the data callbacks have a view to reach.
		presenter.attachView(this);
		presenter.getGameData();
	}

	@Override
	public void onDestroy() {
		// Without their listeners, which would go on with the closing sign and the animal.
		for (Animator pulse : pulses) {
			pulse.removeAllListeners();
			pulse.cancel();
		}
		for (CountDownTimer timer : timers) timer.cancel();
		// The null checks are needed because these sets exist only once setPopBom has run branch 1
		// or 2.
		if (rl2Blink != null) rl2Blink.cancel();
		if (rl3Blink != null) rl3Blink.cancel();
		presenter.destroyRes();
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		presenter.detachView();
		// Drops whatever sound the i=3 step may still be playing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void setwaitToChoose(final String s1, final String s2, final String s3, String pic) {
		TextChoose.setTextFont(tv01, TextChoose.a_otf_ultra, s1);
		TextChoose.setTextFont(tv02, TextChoose.a_otf_ultra, s2);
		TextChoose.setTextFont(tv03, TextChoose.a_otf_ultra, s3);
		// Shows the image at pic in tu.
		ShowImage.showImage(pic, tu,15);
	}

	@Override
	public void setPopBom(RelativeLayout rl, final String path, final SkyInfo.ResultBean.ListBean popGroup, int i) {
		// i selects the step: 1 and 2 pulse a cloud and start the next hint blinking; 3 pulses the
		// last cloud and runs the closing sequence.
		if (i == 1) {
			// Scales 1.0→1.15→1.0 and restarts forever; the set's duration of 900 is applied to
			// both children, so each pulse cycle lasts 900 ms.
			ObjectAnimator xAnimator = ObjectAnimator.ofFloat(rl, "scaleX", 1.0f, 1.15f, 1.0f);
			xAnimator.setRepeatCount(ValueAnimator.INFINITE);//循环次数 无限次
			xAnimator.setRepeatMode(ValueAnimator.RESTART);//动画执行的模式 重新开始
			ObjectAnimator VAnimator = ObjectAnimator.ofFloat(rl, "scaleY", 1.0f, 1.15f, 1.0f);
			VAnimator.setRepeatCount(ValueAnimator.INFINITE);//循环次数 无限次
			VAnimator.setRepeatMode(ValueAnimator.RESTART);//动画执行的模式 重新开始
			AnimatorSet Vset = new AnimatorSet();
			Vset.setDuration(900);//设置该动画的时间
			Vset.play(xAnimator).with(VAnimator);//同时执行动画
			// Starting the pulse schedules the animal's reaction: guzhang frames at 400 ms, then
			// sikao frames 2300 ms later, at 2700 ms.
			Vset.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// The 1000 ms tick interval is longer than the 400 ms total, so only onFinish
					// matters and the timer acts as a one-shot delay.
					timers.add(new CountDownTimer(400, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.guzhang_animation_list);
							animal.setImageDrawable(drawable);
							drawable.start();
							timers.add(new CountDownTimer(2300, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
								}

								@Override
								public void onFinish() {
									AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.sikao_animation_list);
									animal.setImageDrawable(drawable);
									drawable.start();

								}
							}.start());
						}
					}.start());
				}
			});
			Vset.start();
			// Recorded so that the end of the i=3 run and onDestroy can stop this endless pulse.
			pulses.add(Vset);
			// rl2 fades 1→0→1 once per second, without end, until i=2 or the end of the run
			// cancels it.
			ObjectAnimator blink = ObjectAnimator.ofFloat(rl2, "alpha", 1.0f, 0.0f, 1.0f);
			blink.setRepeatCount(ValueAnimator.INFINITE);
			blink.setRepeatMode(ValueAnimator.RESTART);
			// Kept in a field so the i=2 branch, the i=3 run and onDestroy can cancel this endless blink.
			rl2Blink = new AnimatorSet();
			rl2Blink.setDuration(1000);
			rl2Blink.play(blink);
			rl2Blink.start();

		} else if (i == 2) {
			ObjectAnimator xAnimator = ObjectAnimator.ofFloat(rl, "scaleX", 1.0f, 1.15f, 1.0f);
			xAnimator.setRepeatCount(ValueAnimator.INFINITE);//循环次数 无限次
			xAnimator.setRepeatMode(ValueAnimator.RESTART);//动画执行的模式 重新开始
			ObjectAnimator VAnimator = ObjectAnimator.ofFloat(rl, "scaleY", 1.0f, 1.15f, 1.0f);
			VAnimator.setRepeatCount(ValueAnimator.INFINITE);//循环次数 无限次
			VAnimator.setRepeatMode(ValueAnimator.RESTART);//动画执行的模式 重新开始
			AnimatorSet Vset = new AnimatorSet();
			Vset.setDuration(900);//设置该动画的时间
			Vset.play(xAnimator).with(VAnimator);//同时执行动画
			Vset.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					timers.add(new CountDownTimer(400, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.guzhang_animation_list);
							animal.setImageDrawable(drawable);
							drawable.start();
							timers.add(new CountDownTimer(2300, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
								}

								@Override
								public void onFinish() {
									AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.sikao_animation_list);
									animal.setImageDrawable(drawable);
									drawable.start();

								}
							}.start());
						}
					}.start());
				}
			});
			Vset.start();
			pulses.add(Vset);
			ObjectAnimator blink = ObjectAnimator.ofFloat(rl3, "alpha", 1.0f, 0.0f, 1.0f);
			blink.setRepeatCount(ValueAnimator.INFINITE);
			blink.setRepeatMode(ValueAnimator.RESTART);
			// Same as rl2Blink, but for rl3.
			rl3Blink = new AnimatorSet();
			rl3Blink.setDuration(1000);
			rl3Blink.play(blink);
			rl3Blink.start();
			// Cancel leaves alpha at whatever value it had reached, so rl2 is set back to fully
			// opaque.
			rl2Blink.cancel();
			rl2.setAlpha(1.0f);
			rl2.clearAnimation();
		} else if (i == 3) {
			ObjectAnimator xAnimator = ObjectAnimator.ofFloat(rl, "scaleX", 1.0f, 1.15f, 1.0f);
			xAnimator.setRepeatCount(ValueAnimator.INFINITE);//循环次数 无限次
			xAnimator.setRepeatMode(ValueAnimator.RESTART);//动画执行的模式 重新开始
			ObjectAnimator VAnimator = ObjectAnimator.ofFloat(rl, "scaleY", 1.0f, 1.15f, 1.0f);
			VAnimator.setRepeatCount(ValueAnimator.INFINITE);//循环次数 无限次
			VAnimator.setRepeatMode(ValueAnimator.RESTART);//动画执行的模式 重新开始
			AnimatorSet Vset = new AnimatorSet();
			Vset.setDuration(900);//设置该动画的时间
			Vset.play(xAnimator).with(VAnimator);//同时执行动画
			Vset.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					timers.add(new CountDownTimer(400, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							// Drops the sign from 500 px above its place to its rest position over
							// 1000 ms with a bounce, 400 ms after the last pulse starts.
							ObjectAnimator bounce = ObjectAnimator.ofFloat(paizi, "translationY", -500, 0);
							bounce.setInterpolator(new BounceInterpolator());
							bounce.setDuration(1000);

							bounce.addListener(new AnimatorListenerAdapter() {

								@Override
								public void onAnimationStart(Animator animation) {
									super.onAnimationStart(animation);
									paizi.setVisibility(View.VISIBLE);
									// Plays path + word + ".mp3"; if the player can't be created,
									// the sequence goes on silently.
									playAudio(path + popGroup.getWord() + ".mp3", mp -> {

									});
									AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.tiaodong_animation_list);
									animal.setImageDrawable(drawable);
									drawable.start();

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);
									// Holds the sign in place for 1000 ms after it lands before
									// lifting it out.
									timers.add(new CountDownTimer(1000, 1000) {
										@Override
										public void onTick(long millisUntilFinished) {
										}

										@Override
										public void onFinish() {
							// Timeline from the last pulse's start: drop 400–1400 ms, hold until
							// 2400 ms, lift 2400–3400 ms, animal run 3400–7400 ms.
							ObjectAnimator liftOut = ObjectAnimator.ofFloat(paizi, "translationY", 0, -500);
							liftOut.setDuration(1000);

							liftOut.addListener(new AnimatorListenerAdapter() {

								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);
									paizi.setVisibility(View.INVISIBLE);
									// Moves the animal 2000 px to the right over 4000 ms while it
									// plays the paobu frames.
									ObjectAnimator animalRun = ObjectAnimator.ofFloat(animal, "translationX", 0, 2000);

									animalRun.setDuration(4000);

									animalRun.addListener(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationStart(Animator animation) {
											super.onAnimationStart(animation);
											AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.paobu_animation_list);
											animal.setImageDrawable(drawable);
											drawable.start();

										}

										@Override
										public void onAnimationEnd(Animator animation) {
											super.onAnimationEnd(animation);
											// Puts the animal back at its starting x once it has
											// run off.
											animal.setTranslationX(0);
											AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.sikao_animation_list);
											animal.setImageDrawable(drawable);
											drawable.start();
											// Stops the blinking started by the i=1 and i=2
											// branches. It expects both to have run earlier on
											// this instance, because rl2Blink and rl3Blink are assigned
											// only there.
											rl2Blink.cancel();
											rl3Blink.cancel();
											for (Animator pulse : pulses) pulse.cancel();
											// Cleared so that onDestroy finds nothing left to
											// cancel from this finished run.
											pulses.clear();
										}
									});
									animalRun.start();
									pulses.add(animalRun);
								}
							});
							liftOut.start();
							pulses.add(liftOut);
										}
									}.start());
								}

							});
							bounce.start();
							// Added to pulses because cancel also fires onAnimationEnd, which
							// would go on to the next step; onDestroy removes the listeners first.
							pulses.add(bounce);
						}
					}.start());
				}
			});
			// Relies on i=2 having set rl3Blink; the blink is stopped and rl3 is restored to full
			// opacity before the final pulse.
			rl3Blink.cancel();
			rl3.setAlpha(1.0f);
			rl3.clearAnimation();
			Vset.start();
			pulses.add(Vset);
		}

	}

	@Override
	public ImageView[] getimage() {
		// A new array is built on each call, in the order rl1, rl2, rl3.
		return new ImageView[]{rl1, rl2, rl3};
	}

	@Override
	public TextView[] getword() {
		return new TextView[]{tv01, tv02, tv03};
	}

	@Override
	public RelativeLayout[] getrl() {
		return new RelativeLayout[]{cloud1, cloud2, cloud3};
	}

	@Override
	public String getUnitId() {
		// idData is one string that splitByComma splits into fields: [0] unit id, [1] module id, [2]
		// word name, [3] the game tag. It is parsed again on every call.
		return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
	}

	@Override
	public String getMoudleId() {
		// Field [1] of the same idData split.
		return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
	}

	@Override
	public String getwordname() {
		return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2];
	}

	@Override
	public boolean isFristGame() {
		// True when the tag field equals "切卡片".
		return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[3].equals("切卡片");
	}

	@Override
	public boolean isLastGame() {
		String[] node = TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"));
		// Reads the last field, so with four fields it checks the same tag as isFristGame, against
		// "天空".
		return node[node.length - 1].equals("天空");
	}

	@Override
	public void toNextGame() {
		// After the cloud jump finishes, starts CurrGameCutCardActivity with idData rebuilt in the
		// same order the getters read it: unit, module, word, then the tag "抓娃娃".
		new CloudsJumpAnim(this, () ->
				ActivityStart.startTo(CurrGameSkyActivity.this, CurrGameCutCardActivity.class, "idData", getUnitId() + "," + getMoudleId() + "," + getwordname() + "," + "抓娃娃")
		).startCloudsJump();
	}

	@Override
	public void netError() {
		// The three error callbacks only show a centred toast; none of them retries or leaves the
		// screen.
		ShowToast.showCenter(getString(R.string.net_error));
	}

	@Override
	public void getDataError() {
		ShowToast.showCenter(getString(R.string.get_data_error));
	}

	@Override
	public void updataLessonError() {
		ShowToast.showCenter(getString(R.string.updata_lesson_error));
	}

	@Override
	public ConstraintLayout getRootLayout() {
		return rootRelat;
	}

	public void onClick() {
		// Run by the back image's click, wired in the ViewBinding class; the activity finishes
		// only after the cloud jump animation ends.
		new CloudsJumpAnim(this, () -> CurrGameSkyActivity.this.finish()).startCloudsJump();
	}

	public void playAudio(int audioId, MediaPlayer.OnCompletionListener completionListener) {
		// The old player is stopped if it is still playing, then reset and released before it is
		// replaced.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, audioId);
		// A null listener is allowed; the player then simply stops when the sound ends.
		if (completionListener != null) mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.start();
	}

	public void playAudio(String url, MediaPlayer.OnCompletionListener completionListener) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Uri.parse lets url be a path or a URL. create returns null if the source can't be
		// prepared.
		mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(url));
		// On a null player nothing plays and mediaPlayer stays null, which the next call and
		// onDestroy both accept.
		if (mediaPlayer == null) {
			return;
		}
		if (completionListener != null) mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the presenter's resources and detaches the view. onResume attaches it again but
		// does not reload data, so the data from onCreate is what remains in use.
		presenter.destroyRes();
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		presenter.detachView();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		presenter.attachView(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
