/*
 * Renders a receipt bitmap with a signature caption and a grey rule, and below the rule time,
 * payee, serial number and amount in two rows of two columns. Each BitmapPainter call returns the
 * bitmap the next call draws on, so the steps must keep this order.
 */
package com.talvatia.sxf.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talvatia.sxf.bitmap.BitmapPainter;
import com.talvatia.sxf.util.InputValidator;

public class PaymentReceiptRenderer {

	private String amount;
	private String payee;
	private String serialNumber;
	private int width;
	private int height;
	private float textSize;
	private int lineOffset = 0;
	private Bitmap receiptBitmap;
	
	/**
	 * Leaves sizes at zero and texts null; only the full constructor sets what renderReceipt
	 * reads.
	 */
	public PaymentReceiptRenderer(){
	}

	public PaymentReceiptRenderer(int width, int height, String amount,
			String payee, String serialNumber){
		this.amount = amount;
		this.payee = payee;
		this.serialNumber = serialNumber;
		this.width = width;
		this.height = height;
		// height / 100 is integer division done first. A height of 1280 gives 12 * 2.8 = 33.6, and
		// any height below 100 gives 0.
		this.textSize = height / 100 * 2.8f;
	}

	public Bitmap renderReceipt(){
		this.receiptBitmap = BitmapPainter.createTextBitmap(this.width, this.height,"持卡人签名：", this.textSize, 20, this.textSize * 2, Color.GRAY);
		// The cast binds to textSize alone: 33.6 becomes 33, times 10 is 330, so a 1280-high
		// bitmap puts the rule at y 950.
		this.lineOffset = this.receiptBitmap.getHeight() - (int) this.textSize * 10;
		this.receiptBitmap = BitmapPainter.drawLine(this.receiptBitmap, 0,this.lineOffset, this.receiptBitmap.getWidth(), this.lineOffset, Color.GRAY);
		this.receiptBitmap = BitmapPainter.drawText(this.receiptBitmap, "时间：" + InputValidator.getCurrentDateTime(), this.textSize, this.textSize, this.lineOffset + this.textSize, Color.GRAY);
		// The right column starts at half the bitmap width. Rows sit one and three text sizes
		// below the rule.
		this.receiptBitmap = BitmapPainter.drawText(this.receiptBitmap, "收款人：" + this.payee, this.textSize, this.receiptBitmap.getWidth() / 2, this.lineOffset + this.textSize, Color.GRAY);
		this.receiptBitmap = BitmapPainter.drawText(this.receiptBitmap, "流水号：" + this.serialNumber, this.textSize, this.textSize, this.lineOffset + this.textSize * 3, Color.GRAY);
		this.receiptBitmap = BitmapPainter.drawText(this.receiptBitmap, "金额：" + this.amount, this.textSize, this.receiptBitmap.getWidth() / 2, this.lineOffset + this.textSize * 3, Color.GRAY);
		return this.receiptBitmap;
	}
}
