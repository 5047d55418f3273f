/*
 * Receives the security wall entries to show.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.SecurityWall;

import java.util.List;

/**
 * 安全墙
 */

public interface MedalView {
    void refresh(List<SecurityWall> walls);
}
