package com.gartevik.ecomic
