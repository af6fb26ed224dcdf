// Stand-in for Airship's message list (not served by the registry): the fragment that lists the inbox.
package com.urbanairship.messagecenter;

import androidx.fragment.app.Fragment;

public class MessageCenterFragment extends Fragment {
}
