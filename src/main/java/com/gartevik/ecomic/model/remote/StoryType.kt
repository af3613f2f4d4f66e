/*
 * Declares a class with no properties or behavior, so its instances carry no data.
 */
package com.gartevik.ecomic.model.remote

class StoryType
