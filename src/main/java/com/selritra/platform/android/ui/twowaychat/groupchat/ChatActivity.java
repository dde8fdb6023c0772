/*
 * Hosts the chat screens in one fragment container, choosing at launch between the care team intro
 * and the group chat from a boolean intent extra. The three show methods each replace whatever
 * fragment is in the container. Group chat and case manager info are pushed on the back stack, but
 * the intro screen is not. Back presses go to the visible fragment while the stack holds more than
 * one entry; otherwise the activity clears the stored unread chat count and closes.
 */
package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.twowaychat.CareTeamIntroFragment;

public class ChatActivity extends DsmActivity {
    public static final String SHOULD_SHOW_INTRO_SCREEN = "should_show_intro_Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // A missing extra counts as false, so a plain launch opens the group chat.
        boolean should_show_intro_Screen = getIntent().getBooleanExtra(SHOULD_SHOW_INTRO_SCREEN, false);
        if (should_show_intro_Screen) {
            showCareTeamIntroScreen();
        } else {
            showGroupChatScreen();
        }
    }


    public void showGroupChatScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        GroupChatFragment fragment = GroupChatFragment.getInstance();
        transaction.replace(R.id.fragment_container, fragment, "GroupChatFragment");
        // With the group chat as the only back stack entry, the count is 1, so a back press here
        // resets the unread count and finishes instead of popping to an empty container.
        transaction.addToBackStack("GroupChatFragment");
        transaction.commit();
    }

    public void showCareTeamIntroScreen() {
        // The intro fragment receives the "launch_mode" extra as given, or 1 when the caller did
        // not set it.
        int typeValue = getIntent().getIntExtra("launch_mode", 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CareTeamIntroFragment fragment = CareTeamIntroFragment.getInstance(typeValue);
        transaction.replace(R.id.fragment_container, fragment, "CareTeamIntroFragment");
        // There is no addToBackStack here, so the intro leaves the back stack count unchanged.
        transaction.commit();
    }

    public void showCaseManagersInfo(String sendersUserId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CareTeamIntroFragment fragment = CareTeamIntroFragment.getInstance();
        fragment.setSendersUserId(sendersUserId);
        transaction.replace(R.id.fragment_container, fragment, "CareTeamIntroFragment");
        // Opened from the group chat, this makes two entries, so the next back press goes to the
        // intro fragment's own handler rather than finishing.
        transaction.addToBackStack("CareTeamIntroFragment");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Example: group chat then case manager info gives 2 entries and delegates to the
        // fragment; the group chat alone gives 1 and closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof GroupChatFragment) {
                GroupChatFragment groupChatFragment = (GroupChatFragment) fragment;
                groupChatFragment.onBackPressed();
            } else if (fragment instanceof CareTeamIntroFragment) {
                CareTeamIntroFragment careTeamFragment = (CareTeamIntroFragment) fragment;
                careTeamFragment.onBackPressed();
            }

        } else {
            ResetUnreadMessageCount();
            finish();
        }
    }

    /**
     * Zeroes FLAG_CHAT_UNREAD_COUNT through the flag lookup DAO, so leaving the chat also clears
     * its unread count.
     */
    public void ResetUnreadMessageCount(){
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .PutInt("FLAG_CHAT_UNREAD_COUNT", 0);
    }
}
