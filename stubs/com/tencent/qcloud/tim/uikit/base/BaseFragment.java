package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

/** Stand-in for TUIKit's BaseFragment: the fragment its chat pages extend. */
public class BaseFragment extends Fragment {
}
