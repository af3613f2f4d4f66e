package com.gartevik.ecomic.model.entities
