// Stand-in for the JPush SDK (push service): not the real SDK; the app gets no pushes here.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
