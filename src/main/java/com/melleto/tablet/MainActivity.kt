/*
 * Tablet activity that subclasses the shared MainActivity with a fixed string argument.
 */
package com.melleto.tablet

class MainActivity : com.melleto.main.MainActivity("0.195.331")
