package com.drarerio.video360.RetroModels;

/**
 * Reply of products.php and getmyorders.php. No screen reads a field of it.
 */
public class GetProducts_retro_model {
}
