/*
 * Declares Filter, a class with no constructor parameters, properties or methods.
 */
package com.gartevik.ecomic.model.remote

class Filter
