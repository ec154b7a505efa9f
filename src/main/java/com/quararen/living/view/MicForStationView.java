/*
 * Shows the four microphone seats of an audio room and keeps each seat's views in step with one
 * list of UserInfo entries. initView inflates the layout and gathers each seat's child views into
 * parallel arrays indexed 0 to 3. setData stores the list and sends each entry through updateMic,
 * which redraws the frame, name, status label, wave, lock and avatar for one index.
 * markSeatWaiting and playEmoji change single seats later, and seat taps hand the seat's user and
 * index to the MicClickListener. The list length, not the four views, decides which seats these
 * methods act on.
 */
package com.quararen.living.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.im.EmojiItemBean;
import com.quararen.base.utils.ImgUtil;
import com.quararen.base.weigdt.WaveView;
import com.quararen.living.R;
import com.quararen.living.callback.MicClickListener;
import com.quararen.living.util.CoinUtil;
import com.quararen.living.util.DiceUtil;
import com.quararen.living.util.GameNumberUtil;
import com.quararen.living.util.MicNumberUtil;
import com.quararen.living.util.SpinUtil;

import java.util.ArrayList;

/*****
 * 描述: 麦位
 */
public class MicForStationView extends FrameLayout {

    /**
     * Inflated seat layout, added as this view's only child; setData hides it while the seat list
     * is empty.
     */
    private View rootView;
	/**
	 * 显示头像的图标
	 */
    private ImageView[] micIcons;

	/**
	 * 表情贴图
	 */
    private SimpleDraweeView[] emojiIcons;

	/**
	 * 大表情
	 */
    private SimpleDraweeView[] bigEmojiIcons;

	/**
	 * 显示麦的状态
	 */
    private TextView[] micStatusTexts;

	/**
	 * 麦上用户的昵称
	 */
    private TextView[] micNameTexts;

    /**
     * Lock icon per seat, shown in place of the avatar when the seat's uid is -1.
     */
    private ImageView[] micLockIcons;

	/**
	 * 座位环
	 */
    private SimpleDraweeView[] micSeatIcons;

	/**
	 * 麦的容器
	 */
    private ConstraintLayout[] micLayouts;
    /**
     * Seat data indexed like every view array; setData replaces this reference with the caller's
     * list, and getData and getmList hand the same object back, so outside changes show up here.
     */
    private ArrayList<UserInfo> seatUsers = new ArrayList<>();

	/**
	 * 头像视图
	 */
    private ImageView mic1Icon, mic2Icon, mic3Icon, mic4Icon;
    /**
     * Kept for the image loads in playEmoji and updateMic.
     */
    private Context context;

    /**
     * Small emoji views; playEmoji refuses a seat while one of these or its big emoji is visible.
     */
    private SimpleDraweeView emoji1Icon, emoji2Icon, emoji3Icon, emoji4Icon;

    private SimpleDraweeView bigEmoji1Icon, bigEmoji2Icon, bigEmoji3Icon, bigEmoji4Icon;

	/**
	 * 座位名称
	 */
    private TextView mic1Text, mic2Text, mic3Text, mic4Text;

	/**
	 * 座位外框
	 */
    private SimpleDraweeView mic1Seat, mic2Seat, mic3Seat, mic4Seat;

	/**
	 * 锁麦图标
	 */
    private ImageView mic1Lock, mic2Lock, mic3Lock, mic4Lock;

	/**
	 * 波纹
	 */
    private WaveView mic1Water, mic2Water, mic3Water, mic4Water;

	/**
	 * 麦的状态
	 */
    private TextView mic1Status, mic2Status, mic3Status, mic4Status;


	/**
	 * 麦的容器
	 */
    private ConstraintLayout mic1Layout, mic2Layout, mic3Layout, mic4Layout;


	/**
	 * 波纹视图
	 */
    private WaveView micWaves[];

	/**
	 * 麦位点击监听
	 */
    private MicClickListener micClickListener;

    /**
     * Chains to the three-argument constructor, so initView runs for every constructor.
     */
    public MicForStationView(@NonNull Context context) {
        this(context, null);
    }

    public MicForStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicForStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Each findViewById group fills one array in seat order 1 to 4, so index i in every array
     * refers to the same seat.
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the seat views are attached only by the addView call at
        // the end of this method.
        rootView = LayoutInflater.from(context).inflate(R.layout.chatting_mic_for_station_view, null);
        mic1Icon = rootView.findViewById(R.id.mic_1_icon);
        mic2Icon = rootView.findViewById(R.id.mic_2_icon);
        mic3Icon = rootView.findViewById(R.id.mic_3_icon);
        mic4Icon = rootView.findViewById(R.id.mic_4_icon);
        micIcons = new ImageView[]{mic1Icon, mic2Icon, mic3Icon, mic4Icon};


        emoji1Icon = rootView.findViewById(R.id.emoji_1_icon);
        emoji2Icon = rootView.findViewById(R.id.emoji_2_icon);
        emoji3Icon = rootView.findViewById(R.id.emoji_3_icon);
        emoji4Icon = rootView.findViewById(R.id.emoji_4_icon);
        emojiIcons = new SimpleDraweeView[]{emoji1Icon, emoji2Icon, emoji3Icon, emoji4Icon};


        bigEmoji1Icon = rootView.findViewById(R.id.big_emoji_1_icon);
        bigEmoji2Icon = rootView.findViewById(R.id.big_emoji_2_icon);
        bigEmoji3Icon = rootView.findViewById(R.id.big_emoji_3_icon);
        bigEmoji4Icon = rootView.findViewById(R.id.big_emoji_4_icon);
        bigEmojiIcons = new SimpleDraweeView[]{bigEmoji1Icon, bigEmoji2Icon, bigEmoji3Icon, bigEmoji4Icon};

        mic1Text = rootView.findViewById(R.id.mic_1_text);
        mic2Text = rootView.findViewById(R.id.mic_2_text);
        mic3Text = rootView.findViewById(R.id.mic_3_text);
        mic4Text = rootView.findViewById(R.id.mic_4_text);
        micNameTexts = new TextView[]{mic1Text, mic2Text, mic3Text, mic4Text};


        mic1Seat = rootView.findViewById(R.id.mic_1_seat);
        mic2Seat = rootView.findViewById(R.id.mic_2_seat);
        mic3Seat = rootView.findViewById(R.id.mic_3_seat);
        mic4Seat = rootView.findViewById(R.id.mic_4_seat);
        micSeatIcons = new SimpleDraweeView[]{mic1Seat, mic2Seat, mic3Seat, mic4Seat};


        mic1Lock = rootView.findViewById(R.id.mic_1_lock);
        mic2Lock = rootView.findViewById(R.id.mic_2_lock);
        mic3Lock = rootView.findViewById(R.id.mic_3_lock);
        mic4Lock = rootView.findViewById(R.id.mic_4_lock);
        micLockIcons = new ImageView[]{mic1Lock, mic2Lock, mic3Lock, mic4Lock};


        mic1Water = rootView.findViewById(R.id.mic_1_water);
        mic2Water = rootView.findViewById(R.id.mic_2_water);
        mic3Water = rootView.findViewById(R.id.mic_3_water);
        mic4Water = rootView.findViewById(R.id.mic_4_water);
        micWaves = new WaveView[]{mic1Water, mic2Water, mic3Water, mic4Water};

        // Every wave view gets the same look and timing here, before updateMic or
        // updateMicSpeaking can start one.
        for (WaveView waveView : micWaves) {
            waveView.setDuration(1000l);
            waveView.setSpeed(300);
            waveView.setColor(Color.rgb(62, 196, 255));
            waveView.setStyle(Paint.Style.FILL);
            waveView.setInterpolator(new LinearOutSlowInInterpolator());
            waveView.setInitialRadius(3f);
        }

        mic1Status = rootView.findViewById(R.id.mic_1_status);
        mic2Status = rootView.findViewById(R.id.mic_2_status);
        mic3Status = rootView.findViewById(R.id.mic_3_status);
        mic4Status = rootView.findViewById(R.id.mic_4_status);
        micStatusTexts = new TextView[]{mic1Status, mic2Status, mic3Status, mic4Status};

        mic1Layout = rootView.findViewById(R.id.mic_1_layout);
        mic2Layout = rootView.findViewById(R.id.mic_2_layout);
        mic3Layout = rootView.findViewById(R.id.mic_3_layout);
        mic4Layout = rootView.findViewById(R.id.mic_4_layout);
        micLayouts = new ConstraintLayout[]{mic1Layout, mic2Layout, mic3Layout, mic4Layout};

		/**
		 * 设置上麦监听
		 */
        mic1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A seat answers taps only when the list reaches it; after setData with two users,
                // taps on seats 3 and 4 do nothing. A listener must be set before a tap lands on a
                // seat inside the list.
                if (seatUsers.size() >= 1) {
                    micClickListener.onMicClick(v, seatUsers.get(0), 0);
                }


            }
        });

        mic2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seatUsers.size() >= 2) {
                    micClickListener.onMicClick(view, seatUsers.get(1), 1);
                }
            }
        });

        mic3Layout.setOnClickListener(new OnClickListener() {
            @
                    Override
            public void onClick(View view) {
                if (seatUsers.size() >= 3) {

                    micClickListener.onMicClick(view, seatUsers.get(2), 2);
                }

            }
        });

        mic4Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seatUsers.size() >= 4) {

                    micClickListener.onMicClick(view, seatUsers.get(3), 3);
                }


            }
        });
        // Queues a center measurement on each avatar for after the first layout pass.
        postMicLocations();
        // Attaching last means every listener and wave setting is in place before the views can be
        // shown.
        this.addView(rootView);
    }

    /**
     * 查看除第一个麦位外是否有空座位
     */
    public boolean hasEmptyGuestSeat() {
        // An empty list counts as no free guest seat.
        if (seatUsers.isEmpty()) {
            return false;
        }
        // subList(1, size) skips seat 0, and uid 0 marks an empty seat; with one entry the sublist
        // is empty and the result is false. Locked seats (uid -1) do not count.
        for (UserInfo userInfo : seatUsers.subList(1, seatUsers.size())) {
            if (userInfo.getUid() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Safe to call again; each call queues a fresh measurement per avatar.
     */
    public void postMicLocations() {
        measureMicIcon(1, mic1Icon);
        measureMicIcon(2, mic2Icon);
        measureMicIcon(3, mic3Icon);
        measureMicIcon(4, mic4Icon);
    }

    public void setMicClickListener(MicClickListener micClickListener) {
        this.micClickListener = micClickListener;
    }

	/**
	 * 將該用戶所在的麥位重置為空位
	 *
	 * @param userInfo
	 */
    public void markSeatWaiting(UserInfo userInfo) {
        // The uid above 0 test skips empty (0) and locked (-1) seats, so a user with uid 0 or -1
        // matches nothing. The loop does not stop at a match, so every seat holding that uid is
        // reset.
        if (userInfo == null) return;
        for (int i = 0; i < seatUsers.size(); i++) {
            if (seatUsers.get(i).getUid() > 0) {
                if (seatUsers.get(i).getUid() == userInfo.getUid()) {
                    UserInfo user = new UserInfo();
                    user.setNickname("虚位以待");
                    // Type is the 1-based seat number, so index 0 becomes type 1.
                    user.setType(i + 1);
                    // Only status 2 is kept, since 2 is the value updateMic uses to show the
                    // status label; any other status becomes 0.
                    user.setStatus(seatUsers.get(i).getStatus() == 2 ? 2 : 0);
                    user.setMike(seatUsers.get(i).getMike());
                    updateMic(i, user);
                }
            }
        }
    }


	/**
	 * 表情播放
	 *
	 * @param seatCount
	 * @param item
	 */
    public void playEmoji(int seatCount, EmojiItemBean item) {

        // Indices outside the current list are ignored, so with three seats filled, seatCount 3
        // does nothing.
        if (seatCount >= 0 && seatCount < seatUsers.size()) {

            // Only one emoji plays on a seat at a time; a new one is dropped, not queued, until
            // both views are hidden again.
            if (emojiIcons[seatCount].getVisibility() == View.VISIBLE || bigEmojiIcons[seatCount].getVisibility() == View.VISIBLE) {
                return;
            }
            // The group and emoji ids choose which view plays it and which result helper runs; the
            // final number passed to loadImageAuto also differs by branch.
            if (item.emoji_id == 1 && item.emoji_group_id == 1) {
                emojiIcons[seatCount].setVisibility(View.VISIBLE);
                DiceUtil.INSTANCE.showResult(emojiIcons[seatCount], item.emoji_result);
            } else if (item.emoji_group_id == 1 && item.emoji_id == 35) {
                emojiIcons[seatCount].setVisibility(View.VISIBLE);
                ImgUtil.INSTANCE.loadImageAuto(context, item.emoji_gif, emojiIcons[seatCount], 3);
                SpinUtil.INSTANCE.showResult(emojiIcons[seatCount], item.emoji_result);
            } else if (item.emoji_group_id == 1 && item.emoji_id == 36) {
                bigEmojiIcons[seatCount].setVisibility(View.VISIBLE);
                ImgUtil.INSTANCE.loadImageAuto(context, item.emoji_gif, bigEmojiIcons[seatCount], 1);
            } else if (item.emoji_id == 75) {
                emojiIcons[seatCount].setVisibility(View.VISIBLE);
                ImgUtil.INSTANCE.loadImageAuto(context, item.emoji_gif, emojiIcons[seatCount], 4);
                CoinUtil.INSTANCE.showResult(emojiIcons[seatCount], item.emoji_result);
            } else if (item.emoji_id == 77) {
                emojiIcons[seatCount].setVisibility(View.VISIBLE);
                ImgUtil.INSTANCE.loadImageAuto(context, item.emoji_gif, emojiIcons[seatCount], 4);
                MicNumberUtil.INSTANCE.showResult(emojiIcons[seatCount], item.emoji_result);
            } else if (item.emoji_id == 89) {
                emojiIcons[seatCount].setVisibility(View.VISIBLE);
                ImgUtil.INSTANCE.loadImageAuto(context, item.emoji_gif, emojiIcons[seatCount], 2);
                // This helper also gets the seat container and receives the result as text.
                GameNumberUtil.INSTANCE.showNumber(emojiIcons[seatCount], micLayouts[seatCount], String.valueOf(item.emoji_result), false);
            } else {
                emojiIcons[seatCount].setVisibility(View.VISIBLE);
                ImgUtil.INSTANCE.loadImageAuto(context, item.emoji_gif, emojiIcons[seatCount], 2);
            }
        }

    }


    public void updateMic(int index, UserInfo item) {
        // updateMic only replaces entries and never grows the list, so before setData nothing here
        // has an effect.
        if (index < 0 || index >= seatUsers.size()) {
            return;
        } else {
            // Writes into the shared list, so getData reflects the change at once.
            seatUsers.set(index, item);
        }
        // An empty seat_frame hides the frame view; otherwise the background is cleared and the
        // frame image is loaded with Integer.MAX_VALUE as the last argument.
        if (item.getSeat_frame().isEmpty()) {
            micSeatIcons[index].setVisibility(GONE);
        } else {
            micSeatIcons[index].setVisibility(VISIBLE);
            micSeatIcons[index].setBackgroundResource(0);
            ImgUtil.INSTANCE.loadWebpGif(context, item.getSeat_frame(), micSeatIcons[index], Integer.MAX_VALUE);
        }

        micNameTexts[index].setText(item.getNickname());
        // The status label shows only for status 2, the value markSeatWaiting keeps.
        if (item.getStatus() != 2) {
            micStatusTexts[index].setVisibility(GONE);

        } else micStatusTexts[index].setVisibility(VISIBLE);

        //打开波纹
		if (item.getMic_speaking()) {
			// Stopping the wave does not hide the view; only the start branch changes visibility.
			micWaves[index].setVisibility(View.VISIBLE);
			micWaves[index].startWave();
		}
		else {
			micWaves[index].stopWave();
		}
		// uid -1 marks a locked seat: the lock shows and the avatar becomes INVISIBLE, so it still
		// holds its place in the layout.
		if (item.getUid() == -1) {
			micLockIcons[index].setVisibility(VISIBLE);
			micIcons[index].setVisibility(INVISIBLE);
		} else {
			micLockIcons[index].setVisibility(INVISIBLE);
			micIcons[index].setVisibility(VISIBLE);
		}
		// A missing avatar falls back to the default seat drawable; otherwise it is loaded
		// circle-cropped with a placeholder.
		if (TextUtils.isEmpty(item.getAvatar())) {
			micIcons[index].setImageResource(R.drawable.chatting_mic_default);
		} else {
			ImgUtil.INSTANCE.loadCircleCropped(this.getContext(), item.getAvatar(), micIcons[index], R.drawable.base_avter_placeholder);

		}
	}

	public boolean isFirstSeatEmpty() {
		// An empty list reports false rather than an empty first seat.
		if (seatUsers.isEmpty()) {
			return false;
		}
		return seatUsers.get(0).getUid() == 0;
	}

	/**
	 * Returns the live list, the same object getmList returns.
	 */
	public ArrayList<UserInfo> getData() {
		return seatUsers;
	}

	/**
	 * The index must be from 0 to 3, because it goes straight into micWaves with no check against
	 * the list.
	 */
	public void updateMicSpeaking(int index, UserInfo item) {
		if (item.getMic_speaking()) {
			micWaves[index].setVisibility(VISIBLE);
			micWaves[index].startWave();
		} else {
			micWaves[index].stopWave();
		}
	}


	public ArrayList<UserInfo> getmList() {
		return seatUsers;
	}

	public int getSeatCount(int userId) {


		return 0;
	}

	/**
	 * Unlike hasEmptyGuestSeat, this also counts seat 0; locked seats (uid -1) are not empty.
	 */
	public boolean hasEmptySeat() {
		for (UserInfo userInfo : seatUsers) {
			if (userInfo.getUid() == 0) {
				return true;
			}
		}
		return false;
	}

	private void measureMicIcon(int index, ImageView micIcon) {
		// Posted so it runs after layout, when size and screen position are known.
		micIcon.post(new Runnable() {
			@Override
			public void run() {
				int location[] = new int[2];
				micIcon.getLocationOnScreen(location);
				// Center is the top-left screen position plus half the size; at (100, 200) with a
				// 60x60 icon it comes out at (130, 230).
				int x = location[0] + micIcon.getWidth() / 2;
				int y = location[1] + micIcon.getHeight() / 2;

			}
		});


	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

	}

	/**
	 * The list must hold at most four entries, since each index is used in the four-slot view
	 * arrays.
	 */
	public void setData(ArrayList<UserInfo> seatUsers) {
		this.seatUsers = seatUsers;
		if (seatUsers.isEmpty()) this.rootView.setVisibility(View.GONE);
		else this.rootView.setVisibility(View.VISIBLE);
		for (int i = 0; i < seatUsers.size(); i++) {

			updateMic(i, seatUsers.get(i));
			// Emoji views are cleared on a fresh load but kept on a rejoin, so an emoji already
			// playing is not cut off.
			if (!AudioRoomManager.INSTANCE.isReJoin()) {
				emojiIcons[i].setVisibility(View.GONE);
				bigEmojiIcons[i].setVisibility(View.GONE);
			}

		}

		// Requests a redraw once every seat has been updated.
		invalidate();
	}


}
