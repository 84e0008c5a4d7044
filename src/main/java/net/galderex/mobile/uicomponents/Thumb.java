/*
 * Identifies which of the range bar's two thumbs a touch is moving.
 */
package net.galderex.mobile.uicomponents;

enum Thumb {
  MIN, MAX;
}
