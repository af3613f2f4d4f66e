package com.gartevik.ecomic.network.datasource
