package com.drarerio.video360.RetroModels;

/**
 * Reply of s_images.php. No screen reads a field of it.
 */
public class SocialPhotos_retro_model {
}
