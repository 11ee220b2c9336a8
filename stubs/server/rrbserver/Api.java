// Stand-in server for the app's backend (not the real backend): one served path.
package rrbserver;

import com.alibaba.fastjson.JSONObject;

public interface Api {
    JSONObject handle(Req r);
}
