package com.gartevik.ecomic.network.ktor
