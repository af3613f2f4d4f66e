package com.gartevik.ecomic.network.parser
