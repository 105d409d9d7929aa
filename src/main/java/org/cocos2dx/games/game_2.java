package org.cocos2dx.games;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's base activity.
 */
public class game_2 extends Cocos2dxActivity {
}
