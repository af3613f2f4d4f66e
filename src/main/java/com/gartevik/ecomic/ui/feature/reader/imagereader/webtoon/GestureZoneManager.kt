/*
 * Maps taps on a 3-column by 5-row grid, keyed as (column, row), to reader actions. The top two
 * rows go back a page and the bottom two go forward. The middle row changes chapter at the sides
 * and toggles the UI in the centre. An editable copy of these defaults can be reset by loading a
 * preset.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon

/**
 * 手势区域映射管理器
 */
class GestureZoneManager {
    enum class GestureAction {
        NEXT_PAGE, PREV_PAGE, NEXT_CHAPTER, PREV_CHAPTER, TOGGLE_UI, NOTHING
    }
    
    enum class GesturePreset {
        DEFAULT
    }

    // 键为 3 x 5 网格中的区域坐标
    val defaultGestureMap = mapOf(
        // Top Row (3 blocks)
        Pair(0, 0) to GestureAction.PREV_PAGE,
        Pair(1, 0) to GestureAction.PREV_PAGE,
        Pair(2, 0) to GestureAction.PREV_PAGE,
        
        // Second Row (3 blocks)
        Pair(0, 1) to GestureAction.PREV_PAGE,
        Pair(1, 1) to GestureAction.PREV_PAGE,
        Pair(2, 1) to GestureAction.PREV_PAGE,
        
        // Middle Row (Left = Prev Chapter, Center = Toggle UI, Right = Next Chapter)
        Pair(0, 2) to GestureAction.PREV_CHAPTER,
        Pair(1, 2) to GestureAction.TOGGLE_UI,
        Pair(2, 2) to GestureAction.NEXT_CHAPTER,

        // Fourth Row (3 blocks)
        Pair(0, 3) to GestureAction.NEXT_PAGE,
        Pair(1, 3) to GestureAction.NEXT_PAGE,
        Pair(2, 3) to GestureAction.NEXT_PAGE,
        
        // Bottom Row (3 blocks)
        Pair(0, 4) to GestureAction.NEXT_PAGE,
        Pair(1, 4) to GestureAction.NEXT_PAGE,
        Pair(2, 4) to GestureAction.NEXT_PAGE
    )

    /**
     * The copy is made at construction, so edits here leave defaultGestureMap unchanged.
     */
    val customGestureMap = defaultGestureMap.toMutableMap()

    /**
     * 加载特定预设的手势映射配置
     */
    fun loadPreset(preset: GesturePreset) {
        when(preset) {
            GesturePreset.DEFAULT -> {
                // Clearing first drops any keys added outside the default grid before the defaults
                // are restored.
                customGestureMap.clear()
                customGestureMap.putAll(defaultGestureMap)
            }
        }
    }
}
