@file:JvmName("CollectionUtils")

package com.gartevik.ecomic.network.utils
