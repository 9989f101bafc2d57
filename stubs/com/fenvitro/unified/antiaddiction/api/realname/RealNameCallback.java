// Stand-in for the FenviTro anti-addiction real-name callback.
package com.fenvitro.unified.antiaddiction.api.realname;

import com.fenvitro.unified.antiaddiction.api.user.User;

public interface RealNameCallback {
    void onFinish(User user);
}
