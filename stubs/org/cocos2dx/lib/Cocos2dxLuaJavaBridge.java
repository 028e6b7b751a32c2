// Stand-in for the Cocos2d-x engine's Lua bridge (the game engine and its Lua state are not part of this project).
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each call into Lua so that a run can read back what reached which Lua function.
 */
public class Cocos2dxLuaJavaBridge {

    /** Each call, in order, as "function value". */
    public static final List<String> CALLS = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        CALLS.add(luaFunctionId + " " + value);
        // Always 0 here; the engine's version is native and runs the Lua function.
        return 0;
    }

    /** The last value handed to the Lua function, or null when it was not called. */
    public static String lastValue(int luaFunctionId) {
        for (int i = CALLS.size() - 1; i >= 0; i--) {
            if (CALLS.get(i).startsWith(luaFunctionId + " ")) {
                return CALLS.get(i).substring(String.valueOf(luaFunctionId).length() + 1);
            }
        }
        return null;
    }
}
