// Stand-in for the Cocos2d-x engine's Java-to-JS bridge: it has no script engine, so it prints
// each script call it is given and keeps it in order for a run or a test to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String value) {
        evaluated.add(value);
        System.out.println("evalString: " + value);
        return 0;
    }
}
