package com.privacy.toolprivacydialog.style

import com.privacy.toolprivacydialog.base.AbstractPrivacyDialog

// Stand-ins for the privacy dialog library's styles (not served): each the base dialog as it is.
class BodianPrivacyDialog : AbstractPrivacyDialog<BodianPrivacyDialog>()
class HaiyuanyuPrivacyDialog : AbstractPrivacyDialog<HaiyuanyuPrivacyDialog>()
class HeyuPrivacyDialog : AbstractPrivacyDialog<HeyuPrivacyDialog>()
class HezexinPrivacyDialog : AbstractPrivacyDialog<HezexinPrivacyDialog>()
class LangranPrivacyDialog : AbstractPrivacyDialog<LangranPrivacyDialog>()
class LanyingPrivacyDialog : AbstractPrivacyDialog<LanyingPrivacyDialog>()
class LonglongPrivacyDialog : AbstractPrivacyDialog<LonglongPrivacyDialog>()
class QianShuoPrivacyDialog : AbstractPrivacyDialog<QianShuoPrivacyDialog>()
class RuitengPrivacyDialog : AbstractPrivacyDialog<RuitengPrivacyDialog>()
class ShuhongPrivacyDialog : AbstractPrivacyDialog<ShuhongPrivacyDialog>()
class TanfengPrivacyDialog : AbstractPrivacyDialog<TanfengPrivacyDialog>()
class XiangxinPrivacyDialog : AbstractPrivacyDialog<XiangxinPrivacyDialog>()
class XinglijuPrivacyDialog : AbstractPrivacyDialog<XinglijuPrivacyDialog>()
class YingyuPrivacyDialog : AbstractPrivacyDialog<YingyuPrivacyDialog>()
class YouBoYiPrivacyDialog : AbstractPrivacyDialog<YouBoYiPrivacyDialog>()
class YouhaoPrivacyDialog : AbstractPrivacyDialog<YouhaoPrivacyDialog>()
class YouyuPrivacyDialog : AbstractPrivacyDialog<YouyuPrivacyDialog>()
class ZhenHaPrivacyDialog : AbstractPrivacyDialog<ZhenHaPrivacyDialog>()
class ZhenzhenPrivacyDialog : AbstractPrivacyDialog<ZhenzhenPrivacyDialog>()
