/*
 * Subclasses FileProvider without adding behavior; all logic comes from the androidx base class.
 */
package com.qualario.iconnected.utils

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
