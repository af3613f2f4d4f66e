/*
 * Enumerates the two kinds of content a repository can hold.
 */
package com.gartevik.ecomic.model

enum class RepositoryType{
    COMIC, NOVEL
}
