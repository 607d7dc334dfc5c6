/*
 * Hosts three tab fragments (reading picture books, child songs, and the user's own books and
 * songs) in one child container, switching them by hiding and showing rather than replacing. Radio
 * button clicks call onCheckedChanged, which uses lastCheckedId as the tab being left, and
 * switchFragment performs the transaction and tracks currentFragment. A pull-to-refresh header
 * passes each refresh to the visible tab's load method. A play badge follows the audio service: it
 * animates while audio plays, and a click opens the playing item or a recommended book.
 */
package torvafen.android.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.ChildSongFragment;
import torvafen.android.activity.picturebook.ChildSongPlayActivity;
import torvafen.android.activity.picturebook.MyPictureBookFragment;
import torvafen.android.activity.picturebook.ReadPictureBookFragment;
import torvafen.android.activity.picturebook.SearchReadActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.switcher.SegmentedGroup;
import torvafen.android.model.MediaPlayModel;

// 点读绘本
public class PictureBookFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Takes no arguments; all state is set up in onViewCreated.
     */
    public static PictureBookFragment newInstance() {
        return new PictureBookFragment();
    }

    /**
     * Child fragment manager, assigned in onViewCreated before the first switchFragment call,
     * which depends on it.
     */
    private FragmentManager fragmentManager;
    private SegmentedGroup segmentGroup;
    private RelativeLayout searchLayout;
    ReadPictureBookFragment readPictureBookFragment;
    ChildSongFragment childSongFragment;
    private MyPictureBookFragment myPictureBookFragment;
    RadioButton bookRadio;
    RadioButton songRadio;
    RadioButton myBookSongRadio;
    PullToRefreshView pullToRefreshView;
    private RelativeLayout playPictureLayout;
    private ImageView playStatusIcon;
    private AnimationDrawable playAnimation;

    /**
     * Id of the tab shown before the current click; onCheckedChanged reads it to pick the fragment
     * to hide, so each click handler updates it only after that call.
     */
    int lastCheckedId = R.id.mBookRb;
    /**
     * Fragment last made visible by switchFragment; comparing against it stops the same tab being
     * shown or added twice.
     */
    private Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picturebook, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentManager = getChildFragmentManager();
        // Tab fragments kept or restored by the child manager are reused instead of added again.
        myPictureBookFragment = (MyPictureBookFragment) fragmentManager.findFragmentByTag(MyPictureBookFragment.class.getName());
        readPictureBookFragment = (ReadPictureBookFragment) fragmentManager.findFragmentByTag(ReadPictureBookFragment.class.getName());
        childSongFragment = (ChildSongFragment) fragmentManager.findFragmentByTag(ChildSongFragment.class.getName());
        if (myPictureBookFragment == null) {
            myPictureBookFragment = MyPictureBookFragment.newInstance();
        }
        if (readPictureBookFragment == null) {
            readPictureBookFragment = ReadPictureBookFragment.newInstance();
        }
        if (childSongFragment == null) {
            childSongFragment = ChildSongFragment.newInstance();
        }
        // A restored child that is added and not hidden was the visible tab, so it and its radio
        // id are adopted and no transaction is run. Otherwise the reading tab is shown by default.
        if (childSongFragment.isAdded() && !childSongFragment.isHidden()) {
            currentFragment = childSongFragment;
            lastCheckedId = R.id.mSongRb;
        } else if (myPictureBookFragment.isAdded() && !myPictureBookFragment.isHidden()) {
            currentFragment = myPictureBookFragment;
            lastCheckedId = R.id.mMyBookSongRb;
        } else {
            // Cleared so the equality check in switchFragment cannot skip, and passing null as the
            // from fragment means nothing is hidden.
            currentFragment = null;
            lastCheckedId = R.id.mBookRb;
            // 默认显示读绘本
            switchFragment(null, readPictureBookFragment);
        }

        segmentGroup = (SegmentedGroup) view.findViewById(R.id.segment_group);
        searchLayout = (RelativeLayout) view.findViewById(R.id.mSearchLayout);
        bookRadio = (RadioButton) view.findViewById(R.id.mBookRb);
        songRadio = (RadioButton) view.findViewById(R.id.mSongRb);
        myBookSongRadio = (RadioButton) view.findViewById(R.id.mMyBookSongRb);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);

        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Only the header refresh is used; loading more at the bottom is turned off.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);

        playPictureLayout = (RelativeLayout) view.findViewById(R.id.mPlayPictureRly);
        playStatusIcon = (ImageView) view.findViewById(R.id.mPlayStaus);

        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getHostActivity(), SearchReadActivity.class));
            }
        });
        playPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // serviceAidl is the inherited service binding; until it is set, clicks on the
                // badge do nothing.
                if (null != serviceAidl) {
                try {
                    MediaPlayModel playModel = serviceAidl.getPlayingItem();
                    // Only a positive dataId counts as a playing item; a null model or an id of
                    // zero or less opens the reading tab's recommended book instead.
                    if (playModel != null && playModel.dataId > 0) {
                        if (playModel.type == MediaPlayModel.TYPE_PICTURE_BOOK) {
                            Intent intent = new Intent(getHostActivity(), BookDetailActivity.class);

                            // A picture book opens its detail screen with intent type 2 and free
                            // play on; a child song opens its play screen with intent type 1.
                            // Other item types do nothing.
                            intent.putExtra("mRelationId", playModel.dataId);
                            intent.putExtra("mIntentType", 2);
                            intent.putExtra("mFreePlay", true);
                            startActivity(intent);
                        } else if (playModel.type == MediaPlayModel.TYPE_CHILD_SONG) {
                            startActivity(new Intent(getHostActivity(), ChildSongPlayActivity.class).putExtra("mSongId", playModel.dataId)
                                    .putExtra("mIntentType", 1));
                        }
                    } else {
                        if (readPictureBookFragment != null) {
                            readPictureBookFragment.openRecommendBook();
                        }
                    }
                } catch (Exception e) {
                    // Remote and other failures are only logged, so the click ends without opening
                    // anything.
                    Log.e("UI", "play icon clicked exception", e);
                }
                }
            }
        });
        bookRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The group argument is null because only the id is read. Example: on the song
                // tab, tapping books runs switchFragment(childSongFragment,
                // readPictureBookFragment), then records the book tab as last.
                onCheckedChanged(null, bookRadio.getId());
                lastCheckedId = R.id.mBookRb;
            }
        });
        songRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCheckedChanged(null, songRadio.getId());
                lastCheckedId = R.id.mSongRb;
            }
        });
        myBookSongRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the login check fails, the check mark goes back to the previous tab's radio
                // and lastCheckedId stays unchanged, so the visible fragment and the checked
                // button still agree.
                if (!LoginGuard.checkLoginOrRedirect(getHostActivity())) {
                    if (lastCheckedId == R.id.mSongRb) {
                        songRadio.setChecked(true);
                    } else if (lastCheckedId == R.id.mBookRb) {
                        bookRadio.setChecked(true);
                    }
                } else {
                    onCheckedChanged(null, myBookSongRadio.getId());
                    lastCheckedId = R.id.mMyBookSongRb;
                }
            }
        });
    }
    @Override
    protected final void onServiceReady(IServiceAIDL aidl) {
        super.onServiceReady(aidl);
        if (null != aidl) {
            try {
                // Covers audio that was already playing when the service connected, because no
                // start message will arrive for it.
                if (serviceAidl.isServicePlayingAudio()) {
                    // A fresh drawable is stored in playAnimation so a later stop message can halt
                    // this instance.
                    playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_state_animation);
                    playStatusIcon.setBackgroundDrawable(playAnimation);
                    playAnimation.start();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        int what = msg.what;
        switch (what) {
            // Start begins the animation; complete, error and pause stop it and restore the static
            // icon. Other codes are ignored.
            case Msg.AUDIO.AUDIO_START:
                playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_state_animation);
                playStatusIcon.setBackgroundDrawable(playAnimation);
                playAnimation.start();
                break;
            case Msg.AUDIO.AUDIO_COMPLETE:
            case Msg.AUDIO.AUDIO_ERROR:
            case Msg.AUDIO.AUDIO_PAUSE:
                // playAnimation is still null when no start has been seen in this fragment; only
                // the static icon is restored then.
                if (playAnimation != null) {
                    playAnimation.stop();
                }
                playStatusIcon.setBackgroundResource(R.drawable.play_anmial_1);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the target is null or already current. currentFragment is set before the
     * commit, so a second call with the same target is skipped even while the first transaction is
     * pending.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (to == null) {
            return;
        }
        if (currentFragment == to) {
            return;
        }
        currentFragment = to;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (!to.isAdded()) {
            // The tag must be the class name, because onViewCreated finds restored tabs by that
            // name. A different tag would add a second copy of each tab after restoration.
            transaction.add(R.id.fragment_container, to, to.getClass().getName()).show(to).commit();
        } else {
            transaction.show(to).commit();
        }
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // The target comes from the segment group's checked id, not from currentFragment. If no id
        // matches, no load method is called.
        if (segmentGroup.getCheckedRadioButtonId() == R.id.mBookRb) {
            readPictureBookFragment.loadData(view);
        } else if (segmentGroup.getCheckedRadioButtonId() == R.id.mSongRb) {
            childSongFragment.loadHome(view);
        } else if (segmentGroup.getCheckedRadioButtonId() == R.id.mMyBookSongRb) {
            myPictureBookFragment.loadEntry(view);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The outer branch picks the tab to show and lastCheckedId picks the one to hide. When
        // both ids are equal, no inner branch matches, so tapping the current tab again changes
        // nothing.
        if (checkedId == R.id.mBookRb) {
            if (lastCheckedId == R.id.mSongRb) {
                switchFragment(childSongFragment, readPictureBookFragment);
            } else if (lastCheckedId == R.id.mMyBookSongRb) {
                switchFragment(myPictureBookFragment, readPictureBookFragment);
            }
        } else if (checkedId == R.id.mSongRb) {
            if (lastCheckedId == R.id.mBookRb) {
                switchFragment(readPictureBookFragment, childSongFragment);
            } else if (lastCheckedId == R.id.mMyBookSongRb) {
                switchFragment(myPictureBookFragment, childSongFragment);
            }
        } else if (checkedId == R.id.mMyBookSongRb) {
            if (lastCheckedId == R.id.mSongRb) {
                switchFragment(childSongFragment, myPictureBookFragment);
            } else if (lastCheckedId == R.id.mBookRb) {
                switchFragment(readPictureBookFragment, myPictureBookFragment);
            }
        }
    }

}
