package com.gartevik.ecomic.billing

/**
 * Declares no members, so it holds no product ids of its own.
 */
class ProductIds
