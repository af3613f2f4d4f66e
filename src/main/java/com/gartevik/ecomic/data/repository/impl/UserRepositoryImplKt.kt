package com.gartevik.ecomic.data.repository.impl
