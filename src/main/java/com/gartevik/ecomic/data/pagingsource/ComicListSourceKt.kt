package com.gartevik.ecomic.data.pagingsource
