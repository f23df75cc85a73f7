/*
 * Carries YUV input buffers, size, an overlay position, text and colour, and the JPEG output
 * buffer and size between callers. It has no methods, so which buffers are filled for each of the
 * four iYUVFormat constants is up to its users.
 */
package com.cj.showshowcommon;

public class CYUV2JPG {
	public static final int PIXEL_FORMAT_YUV_SEMIPLANAR_422 	=		0;
	public static final int PIXEL_FORMAT_YUV_SEMIPLANAR_420 	=		1;
	public static final int PIXEL_FORMAT_YUV_PLANAR_422 		=		2;
	public static final int PIXEL_FORMAT_YUV_PLANAR_420				=		3;
	public byte	[] btYUVBuff;
	public int	iYUVFormat;
	public byte	[]btYBuff;
	public byte	[]btUBuff;
	public byte	[]btVBuff;
	public byte	[]btUVBuff;
	public int	iWidth;
	public int	iHeight;
	public int	iX;
	public int	iY;
	public byte	[]btJpgBuff;
	public int	iJpgSize;
	public String	sText;
	public int		iColor;
}
