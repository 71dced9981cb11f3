/*
 * Holds the app's fixed settings: server addresses, web page links, an over-the-air update entry
 * and the full privacy policy text. Everything sits in the companion object, so callers read
 * values as ServiceConfig.NAME without creating an instance. Only SERVER_OVERRIDE and BASE_URL are
 * worked out at run time. BASE_URL checks the cxxfit.server system property first and falls back
 * to the test or production address by IS_TEST. The other values are const literals that do not
 * depend on call order or shared state.
 */
package com.dallanex.cxxfit.config

/**
 * ServiceConfig declares no constructor parameters or instance members, so an instance offers
 * nothing; every read goes through the companion.
 */
class ServiceConfig {
    /**
     * None of these members holds a field that can change. The two getter properties re-read the
     * system property on each access, so a property set with System.setProperty after startup
     * affects later reads of BASE_URL.
     */
    companion object {
        /**
         * Because IS_TEST is a const, Kotlin inlines its value into each place that reads it, so
         * flipping it means rebuilding those callers, not just this file. In this file only
         * BASE_URL reads it, and a set cxxfit.server property takes precedence over it.
         */
        const val IS_TEST = false
        /**
         * Neither built-in address ends with a slash, while the documented override example does.
         * Code that appends a path starting with a slash to BASE_URL therefore gets one slash with
         * these defaults but two with that override.
         */
        const val TEST_URL = "http://test.fitvendor.example"
        /**
         * PROD_URL's host also appears literally in the page links below, and changing this
         * constant does not update them.
         */
        const val PROD_URL = "https://www.fitvendor.example"

        /**
         * These page links are complete literals on the production host, so they ignore IS_TEST
         * and the cxxfit.server property. The two article links differ only in the id query value,
         * and both fix lang=zh.
         */
        const val PRIVACY_POLICY_URL = "https://www.fitvendor.example/index/Article/getArticleInfo?id=1&lang=zh" //隐私政策
        const val USER_AGREEMENT_URL = "https://www.fitvendor.example/index/Article/getArticleInfo?id=3&lang=zh" //用戶協議
        /**
         * This link is also a literal on the production host. Its app_identification query value
         * is written into the string and not taken from any other constant.
         */
        const val VERSION_UPDATE_URL = "https://www.fitvendor.example/index.php/index/app/appDownload?app_identification=CXXFIT" //app应用

        /**
         * The system property `cxxfit.server` (e.g. http://127.0.0.1:8080/) points the app at
         * another server for a run or a test; null when it is not set.
         */
        val SERVER_OVERRIDE: String?
            get() = System.getProperty("cxxfit.server")

        /**
         * BASE_URL cannot be a const because a const val may not have a getter. The getter runs on
         * every read. Without the `cxxfit.server` property it depends only on IS_TEST, so while
         * IS_TEST is false every caller gets PROD_URL.
         */
        val BASE_URL: String
            get() = SERVER_OVERRIDE ?: if (IS_TEST) TEST_URL else PROD_URL

        /**
         * OTA_MODEL, OTA_INFO and OTA_URL are plain compile-time literals. Nothing in this file
         * checks that they agree with each other, so changing the update package means keeping
         * them consistent by hand.
         */
        const val OTA_MODEL = false
        const val OTA_INFO = "BRX_ID1002_V1.0.6"
        /**
         * The update archive address is absolute and uses its own host, so neither BASE_URL nor
         * the cxxfit.server property redirects it.
         */
        const val OTA_URL = "http://oss.fitvendor.example/uploads/20260508/9d2041c5bb45119be5751ebebbe60ddf.zip"

        /**
         * The policy is one const string built by joining literals with +, which Kotlin allows in
         * a const because every part is itself a constant, so the whole text is fixed at build
         * time. It is written in Chinese and covers the data collected, third-party services,
         * permissions, storage, user rights, security, account deletion and contact details. Blank
         * lines and lines holding a single space are kept as they are, so any screen showing the
         * text renders that spacing unless the caller trims it. Links inside are plain text, not
         * built from the URL constants above, so editing the hosted policy page leaves this copy
         * unchanged.
         */
        const val PRIVACY_POLICY_TEXT = "示范企业（以下简称【CXXFIT】或【我们】）承诺保护您的隐私，并遵守相关的信息保护和隐私方面的法律。本隐私政策旨在帮助您了解当您在使用我们的产品和服务时被采集的信息，以及我们如何处理和使用它们。如果在阅读此隐私政策之后还有其他疑问，请通过文末列出的电子邮箱地址联系我们。\n" +
                "\n" +
                " \n" +
                "\n" +
                " •为了提供更好的运动健康服务，需要收集您的：\n" +
                "(1)个人基本资料（年龄或出生日期、性别、身高、体重）\n" +
                "(2)帐号信息（头像、昵称、积分）、运动健康信息（运动数据及健康数据）\n" +
                "(3)应用信息（应用的基本信息、应用使用信息、帐号登录信息、搜索结果记录等）\n" +
                "(4)网络信息（运营商信息、Wi-Fi BSSID）、位置信息（精确位置信息、运动轨迹、基站信息等）、\n" +
                "(5)设备信息（系统基本信息、设备名称、设备标识符、IMEI、MAC地址、系统日志、系统使用信息、设备使用信息、IMSI、Android_ID、设备序列号、Android广告ID、OAID、硬件序列号、SIM卡标识等）\n" +
                "(6)手机型号、系统版本号、蓝牙信息、穿戴型号、以及您主动上传的数据（问题与建议、问卷调查的描述等）。这些信息能帮助更加准确地计算运动数据，运动健康信息被用来为用户存储和展示。\n" +
                "(7)在你分享或接收被分享的信息时，需要在本地访问你的剪切板，读取其中包含的口令、分享码、链接，以实现跳转、分享、活动联动等功能或服务。\n" +
                "\n" +
                "\n" +
                "•另外为了标识您是否为CXXFIT的用户。为了保障您正常使用我们的服务，维护我们服务的正常进行，改进及优化我们的服务体验及保障您的账户安全，我们还会收集您的IP地址、操作系统、接入网络的方式、类型和状态、操作日志、服务日志这些信息是为您提供服务必须收集的个人基础信息。我们会根据上述信息来综合判断您的账号、账户及交易风险、进行身份验证、客户服务、检测及防范安全事件、存档和备份用途，并依法采取必要的记录、审计、分析、处置措施，一旦我们检测存在或疑似存在账号安全风险时，我们会适用相关信息进行安全验证与风险排除，确保我们向您提供的产品和/或服务的安全性，以此来保障您的权益不受侵害。同时，当发生账号或系统安全问题时，我们会收集这些信息来优化我们的产品和服务。\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "1.一般信息\n" +
                "\n" +
                " \n" +
                "\n" +
                "1.1什么是个人资料\n" +
                "\n" +
                "此应用程序仅传输最少的个人数据。尤其是，服务器上不会保存任何个人数据，例如您的姓名，生日，电子邮件地址或健康数据。此类数据仅存储在本地设备上。仅传输技术上对于使用和更新必不可少的个人数据（请参阅1.3使用数据）。\n" +
                "\n" +
                " \n" +
                "\n" +
                "1.2个人资料的处理\n" +
                "\n" +
                "个人数据仅用于建立合同，制定合同内容，执行或处理合同关系的目的（GDPR第6（1 b）条）。\n" +
                "\n" +
                " \n" +
                "\n" +
                "此外，只有在我们同意您的情况下（GDPR第6条第1款a项）或出于我们的合法利益而有必要处理此类数据并且不违反任何其他规定的情况下，才会处理个人数据您的最高利益，基本权利或基本自由（GDPR第6条第1款）。\n" +
                "\n" +
                " \n" +
                "\n" +
                "我们可能使用合理的方式处理您的个人数据，但不会将您的个人数据传递给第三方。\n" +
                "\n" +
                " \n" +
                "\n" +
                "1.3使用情况数据\n" +
                "\n" +
                "当您使用我们的应用程序时，将在手表的固件更新过程中收集一般技术信息。这些是IMEI，时间，配对手表的固件版本和手表ID。出于技术原因，此使用情况数据已记录在日志文件中，并且可以出于本应用程序的统计评估目的而使用和存储。没有将此使用情况数据与其他数据链接。用于固件更新的数据和日志文件保存在PRC中。\n" +
                "\n" +
                " \n" +
                "\n" +
                "1.4第三方服务提供商\n" +
                "\n" +
                "我们可能会聘请第三方来帮助我们实现CXXFIT的服务，您可以选择是否使用第三方服务。当您选择使用第三方服务时，第三方可能会收集您的信息。因此，我们强烈建议您花时间阅读提供第三方服务的隐私政策，就像阅读我们的政策一样。我们不对第三方如何使用他们向您收集的个人信息负责，也不能控制其使用。服务提供商只能访问您的个人数据，以代表我们实现CXXFIT服务，并且有义务不将其披露或用于任何其他目的：\n" +
                "\n" +
                "\n" +
                "\n" +
                "地图服务商\n" +
                "\n" +
                "CXXFIT服务中，支持用户获取户外单次运动轨迹功能的服务提供商有：北京百度网讯科技有限公司SDK(com.baidu.android,com.baidu.mapsdkplatform,com.baidu.geofence),谷歌公司地图SDK(com.google.android.gms)。您使用该服务，我们将收集您的地理信息，并向地图服务提供商提供您的位置信息，具体数据的收集和处理请参考相应地图服务商的隐私政策。CXXFIT获取运动轨迹用于您进行户外运动后，查看此次运动轨迹。您可以关闭手机的GPS来终止地理信息的收集。\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "收集个人数据类型： 唯一设备识别码（如设备的MAC、IMEI等能识别设备的标识信息）、硬件设备型号、终端系统类型、软件安装信息、使用的软件版本信息、 软件语言设置信息、互联网协议地址（IP地址）、移动网络信息（如Wi-Fi信息）、设备位置信息、所在的地区、网络日志、Wi-Fi BSSID\n" +
                "\n" +
                "\n" +
                "第三方服务提供商隐私政策地址如下：\n" +
                "\n" +
                "北京百度网讯科技有限公司：https://lbs.baidu.com/index.php?title=openprivacy\n" +
                "\n" +
                "1.5访问授权\n" +
                "\n" +
                "使用Android时，我们的应用需要以下权限：\n" +
                "\n" +
                " \n" +
                "\n" +
                "获取当前手机的状态\n" +
                "\n" +
                "- READ_PHONE_STATE -> \n" +
                "\n" +
                "\n" +
                "\n" +
                " \n" +
                "\n" +
                "从用户的相册设置用户头像\n" +
                "\n" +
                "- READ_EXTERNAL_STORAGE \n" +
                "\n" +
                "- WRITE_EXTERNAL_STORAGE \n" +
                "\n" +
                " \n" +
                "\n" +
                " \n" +
                "\n" +
                "使用iOS时，系统会明确要求您授予授予某些权限的权限，以便您可以直接在此处做出决定。\n" +
                "\n" +
                " \n" +
                "\n" +
                "您可以随时通过使用帐户设置禁用相关功能，完全禁用移动设备的相关功能和/或拒绝仅对我们的应用访问相关功能来撤销这些同意。您也可以在未授予上述访问权限的情况下使用我们的应用程序。但是，这可能会影响其功能。\n" +
                "\n" +
                " \n" +
                "\n" +
                "1.6储存期限\n" +
                "\n" +
                "我们只会在出于法律（尤其是税收）规定有必要的前提下，在收集数据的目的结束后存储您的个人数据。\n" +
                "\n" +
                "\n" +
                "\n" +
                "1.7设备信息\n" +
                "\n" +
                "包括设备标识信息（Android ID、IDFA、IDFV）、系统信息（操作系统版本、设备品牌及型号、设备配置）和应用信息（应用名）\n" +
                "\n" +
                "为了提升定位服务准确性和成功率，为特定连续定位场景提供持续定位服务，并向您提供问题追踪、排查、诊断服务并进行数据统计，以保障产品和服务安全正常运行\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.您的权利\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.1信息\n" +
                "\n" +
                "您可以要求我们提供有关我们是否正在处理有关您的个人数据的信息，如果是这种情况，您有权被告知此个人数据以及Art中提及的其他信息。 15 GDPR。\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.2整改权\n" +
                "\n" +
                "您有权根据《艺术》的规定更正与您有关的不正确个人数据。 GDPR 16，您可能会要求填写不完整的个人数据。\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.3取消权\n" +
                "\n" +
                "您有权要求我们立即删除与您有关的个人数据。我们有义务立即将其删除，特别是在以下原因之一的情况下：\n" +
                "\n" +
                "-出于收集或处理目的不再需要您的个人数据。\n" +
                "\n" +
                "-您撤销了处理数据的依据，并且没有其他法律依据。\n" +
                "\n" +
                "-您的数据已被非法处理。\n" +
                "\n" +
                "就主张，行使或捍卫我们的法律主张而言，您的个人数据是必需的，因此不存在删除权。\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.4限制处理权\n" +
                "\n" +
                "您有权要求我们限制您的个人数据的处理，\n" +
                "\n" +
                "-您对数据的准确性提出异议，因此，我们会检查数据的准确性，\n" +
                "\n" +
                "-处理是非法的，您拒绝删除它，而是要求限制使用\n" +
                "\n" +
                "-我们不再需要数据，但您需要数据来主张，行使或捍卫法律主张，\n" +
                "\n" +
                "-您已对数据的处理提出异议，目前尚不清楚我们的合法理由是否胜过您的理由。\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.5数据传输权\n" +
                "\n" +
                "您有权以结构化，通用且机器可读的格式接收您提供给我们的与您有关的个人数据，并且您有权将这些数据转移给另一位负责人，而不会受到我们的阻碍，但前提是基于同意或合同，并且该处理由我们使用自动化程序进行。\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.6退出权\n" +
                "\n" +
                "如果基于同意处理您的个人数据，您有权随时撤销此同意。\n" +
                "\n" +
                " \n" +
                "\n" +
                "2.7一般和投诉权\n" +
                "\n" +
                "行使上述权利基本上是免费的。您有权联系对我们负责的监督机构State Data Pro如有任何投诉，请直接联系专员。\n" +
                "\n" +
                " \n" +
                "\n" +
                "3.数据安全\n" +
                "\n" +
                " \n" +
                "\n" +
                "我们应用程序中的所有数据均通过技术和组织措施加以保护，以防止丢失，破坏，访问，更改和分发。 但是，我们对数据的破坏和损坏不承担任何责任。\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "3.账号注销\n" +
                "\n" +
                "注销CXXFIT帐号说明：\n" +
                "\n" +
                "帐号注销后你所有的用户信息、运动数据、第 三方帐号绑定信息等相关数据都将被永远删除，无法恢复\n" +
                "\n" +
                "\n" +
                "\n" +
                "反悔时间：\n" +
                "\n" +
                "帐号注销后的3日内再次登录此帐号，则自动取消注销\n" +
                "\n" +
                "点击确定注销后，即你同意上述“注销CXXFIT帐号说明”，自愿放弃帐号内的所有虚拟资产\n" +
                "\n" +
                "\n" +
                "\n" +
                "账号注销流程为：\n" +
                "\n" +
                "登录CXXFIT APP-我的-账号管理-注销账号-确定注销；在你注销账号前，我们会对您的账号信息进行验证。您知悉并理解，注销账号是不可逆的行为；\n" +
                "\n" +
                "\n" +
                "\n" +
                "5. 自启动和关联启动\n" +
                "\n" +
                "为了提升定位服务准确性和成功率，向您提供问题追踪、排查、诊断服务并进行数据统计，以保障产品和服务安全正常运行，地图提供商会监听网络状态的变化\n" +
                "\n" +
                "\n" +
                "\n" +
                "6.联系方式\n" +
                "\n" +
                "要就数据保护与我们联系，请使用以下联系方式。\n" +
                "\n" +
                "privacy@fitvendor.example\n" +
                "\n" +
                "\n" +
                " \n" +
                "\n" +
                ""
    }
}
