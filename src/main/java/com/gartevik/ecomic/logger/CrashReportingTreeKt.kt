package com.gartevik.ecomic.logger
