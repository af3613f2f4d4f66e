/*
 * Empty class with no fields or methods, so instances hold no data.
 */
package com.gartevik.ecomic.model.remote

class Nsfw {
}
