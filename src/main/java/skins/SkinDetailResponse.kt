package skins

/**
 * The skin detail reply. Nothing reads its contents, so it declares no fields and accepts any
 * JSON object.
 */
class SkinDetailResponse
