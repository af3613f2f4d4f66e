package com.gartevik.ecomic.model

/**
 * Labels a source puts on a story card; stored in ComicEntity.tags as comma-separated names.
 */
enum class Tag {
    /**
     * Tags are stored by name, so renaming a constant changes how existing tags read.
     */
    HOT,
    FULL,
    NEW
}
