package com.drarerio.video360.RetroModels;

/**
 * Reply of upload_image.php. No screen reads a field of it.
 */
public class UploadImage_RetroModel {
}
