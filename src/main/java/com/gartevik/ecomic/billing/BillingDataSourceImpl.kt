package com.gartevik.ecomic.billing
